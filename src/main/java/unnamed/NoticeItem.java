package unnamed;

/**
 * One source of unread items on a tab: its type id, the items that count as notices and the total.
 */
public class NoticeItem {
    private final int id;
    private final int noticeCount;
    private final int totalCount;

    public NoticeItem(int id, int noticeCount, int totalCount) {
        this.id = id;
        this.noticeCount = noticeCount;
        this.totalCount = totalCount;
    }

    public int getId() {
        return id;
    }

    public int getNoticeCount() {
        return noticeCount;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
