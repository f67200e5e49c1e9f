package co.ronash.pushe.topic;

/**
 * A GCM topic, by name.
 */
public class Topic {
    private final String name;

    public Topic(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
