/*
 * Names the network timeout parameter type the app passes around, and adds no members of its own.
 */
package app.network.params;

import com.assaabloy.mobilekeys.api.network.NetworkParameters;

public interface ConnectionParams extends NetworkParameters {
}
