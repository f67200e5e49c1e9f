/*
 * Holds one group of fallback tasks in memory, keyed by tag, and mirrors changes to the owner's
 * task database: saveAll writes each task and keeps the returned id, and removeTask deletes the
 * stored row by id.
 */
package co.ronash.pushe.task.scheduler.fallback;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

final class TaskCollection implements Iterable<FallbackTask> {
    private Map<String, FallbackTask> tasks;
    final FallbackTaskManager owner;

    public TaskCollection(FallbackTaskManager manager, List<FallbackTask> list) {
        owner = manager;
        tasks = new HashMap<>();
        if (list != null)
            for (int i = 0; i < list.size(); i++) {
                addTask(list.get(i));
            }
    }

    public final FallbackTask findTask(String tag) {
        return tasks.get(tag);
    }

    public final void saveAll() {
        for (FallbackTask task : tasks.values()) {
            task.setId(owner.taskDatabase.saveTask(task));
        }
    }

    public final void addTask(FallbackTask task) {
        // A task whose tag is already present replaces the earlier one, so each group holds at
        // most one task per tag.
        tasks.put(task.getTag(), task);
    }

    public final int count() {
        return tasks.size();
    }

    public final void removeTask(FallbackTask task) {
        tasks.remove(task.getTag());
        owner.taskDatabase.deleteTask(task.getId());
    }

    @Override
    public final Iterator<FallbackTask> iterator() {
        return tasks.values().iterator();
    }
}
