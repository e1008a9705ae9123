/*
 * Runs a given PromoteTask immediately on the calling thread by invoking execute.
 */
package app.channel.dispatch;

import app.promote.base.PromoteTask;

public class CommandRunner {

    public void execute(PromoteTask promoteTask) {
        promoteTask.execute();
    }
}
