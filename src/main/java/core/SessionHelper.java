package core;

/**
 * Suprema SDK SessionHelper (held by SupremaAcManager; no members are used).
 */
public class SessionHelper {
}
