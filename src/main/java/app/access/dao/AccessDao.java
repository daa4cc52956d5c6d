package app.access.dao;

/**
 * Access of the access tables (access_device, access_level, card, ac_log, access_floors). No
 * query is used anywhere in the tree.
 */
public interface AccessDao {
}
