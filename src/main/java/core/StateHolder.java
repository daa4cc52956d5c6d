package core;

/**
 * Suprema SDK StateHolder (held by SupremaAcManager; no members are used).
 */
public class StateHolder {
}
