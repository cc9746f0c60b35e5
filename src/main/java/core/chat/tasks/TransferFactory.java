/*
 * Builds an unprepared TransferTask for a chat; callers must call prepare before run.
 */
package core.chat.tasks;

import core.chat.transfer.TransferTask;

public class TransferFactory {

    public TransferTask create(String chatId) {
        return new TransferTask(chatId);
    }
}
