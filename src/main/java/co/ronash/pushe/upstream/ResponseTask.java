/*
 * Runs as a scheduler task that routes one parsed response to the dispatcher for its type, and
 * does nothing when the type has none.
 */
package co.ronash.pushe.upstream;

import android.content.Context;

import co.ronash.pushe.message.ResponseData;
import co.ronash.pushe.controller.ResponseDispatcher;
import co.ronash.pushe.task.BaseTask;

final class ResponseTask extends BaseTask {
    final MessageReceiver receiver;
    final ResponseData data;

    ResponseTask(MessageReceiver receiver, ResponseData data) {
        this.receiver = receiver;
        this.data = data;
    }

    @Override
    public final void execute(Context context) {
        ResponseDispatcher dispatcher = this.data.getType().getHandler();
        if (dispatcher != null) {
            // The dispatcher is resolved against the receiver's context, not the one passed to
            // execute.
            dispatcher.resolve(this.receiver.context).handle(this.data);
        }
    }
}
