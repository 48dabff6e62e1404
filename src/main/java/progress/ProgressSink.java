// Stands for the unidentified library holder whose receiver takes a (progress, message) pair that ProgressUpdater posts.
package progress;

public class ProgressSink {
    public final Receiver receiver;

    public ProgressSink(Receiver receiver) {
        this.receiver = receiver;
    }

    /** Takes one progress value with its message. */
    public interface Receiver {
        void deliver(int progress, Object message);
    }
}
