/*
 * Stand-in for the crash-report SDK's sender: there is no report server here, so it keeps each
 * record that it is sent, in order.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class ReportSender {
    private static final ReportSender INSTANCE = new ReportSender();
    private final List<ReportRecord> sent = new ArrayList<>();

    public static ReportSender getInstance() {
        return INSTANCE;
    }

    public synchronized void send(Context context, ReportRecord record) {
        sent.add(record);
    }

    public synchronized List<ReportRecord> getSentRecords() {
        return new ArrayList<>(sent);
    }
}
