// Stand-in for Google datatransport's Uploader (invented readable name): compile-only.
package upload;

import android.content.Context;

public class EventUploader {
    public Context context;
    public sync.SyncGuard syncGuard;
    public store.EventRepository eventRepository;
    public Scheduler scheduler;

    public void uploadPending(transport.DeliveryContext context, int attempt) {
    }

    /** The upload scheduler. */
    public static class Scheduler {
        public void schedule(transport.DeliveryContext context, int attempt, boolean force) {
        }
    }
}
