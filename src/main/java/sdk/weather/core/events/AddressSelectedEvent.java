/*
 * Carries one change notice; the type is fixed at construction, while the address id and the value
 * can still be set afterwards.
 */
package sdk.weather.core.events;

/**
 * Bus event about stored addresses and their weather: the kind of change, the address it is about
 * (0 for the whole list) and an optional value.
 */
public class AddressSelectedEvent {
    public final DataChangeEventType type;
    /**
     * Public and mutable, so it can be set after construction; the one-argument constructor leaves
     * it at 0.
     */
    public long addressId;
    /**
     * Untyped, so readers must cast it to whatever the sender stored.
     */
    private Object value;

    public AddressSelectedEvent(DataChangeEventType type) {
        this.type = type;
    }

    public AddressSelectedEvent(DataChangeEventType type, long addressId) {
        this.type = type;
        this.addressId = addressId;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
