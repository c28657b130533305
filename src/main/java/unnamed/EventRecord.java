/*
 * Plain mutable holder of event fields; the boxed numeric fields allow null for absent values.
 */
package unnamed;

public final class EventRecord {
    public String category;
    public Integer count;
    public String eventName;
    public String eventType;
    public Long duration;
    public String label;
    public String source;
    public Integer sequence;
}
