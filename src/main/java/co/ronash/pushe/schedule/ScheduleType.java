package co.ronash.pushe.schedule;

import co.ronash.pushe.task.Task;

/**
 * Work the server may ask to run on a schedule, by its message type.
 */
public enum ScheduleType {
    /** Sending the device info ("t10"). */
    DEVICE_INFO("t10", DeviceInfoTask.class);

    private final String typeName;
    private final Class<? extends Task> taskClass;

    ScheduleType(String name, Class<? extends Task> taskClass) {
        this.typeName = name;
        this.taskClass = taskClass;
    }

    /**
     * Takes the type with or without its "t" ("t10" or "10"); null if nothing is scheduled by it.
     */
    public static ScheduleType fromName(String type) {
        for (ScheduleType scheduleType : values()) {
            if (scheduleType.typeName.equals(type) || scheduleType.typeName.equals("t" + type)) {
                return scheduleType;
            }
        }
        return null;
    }

    public Class<? extends Task> getTaskClass() {
        return taskClass;
    }
}
