package core;

/**
 * Suprema SDK EventSink (held by SupremaAcManager; no members are used).
 */
public class EventSink {
}
