/*
 * Wraps one built inbound message and the handler resolved for it into a scheduler task; execute
 * passes the stored message to that handler and does not use the context it is given.
 */
package co.ronash.pushe.upstream;

import android.content.Context;

import co.ronash.pushe.controller.PushHandler;
import co.ronash.pushe.message.inbound.MessageResponse;
import co.ronash.pushe.task.BaseTask;

final class DeliveryTask extends BaseTask {
    final MessageReceiver receiver;
    final PushHandler handler;
    final MessageResponse response;

    DeliveryTask(MessageReceiver receiver, PushHandler handler, MessageResponse response) {
        this.receiver = receiver;
        this.handler = handler;
        this.response = response;
    }

    @Override
    public final void execute(Context context) {
        this.handler.handle(this.response);
    }
}
