// A stand-in for the Skeleton library (com.ethanhua:skeleton), because it is not served on Maven
// Central: the placeholder screen shown while a list loads.
package skeleton;

public interface SkeletonScreen {
    void show();

    void hide();
}
