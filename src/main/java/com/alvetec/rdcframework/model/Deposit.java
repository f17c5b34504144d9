package com.alvetec.rdcframework.model;

import java.util.ArrayList;
import java.util.List;

/** The deposit being made: its info (ids, memo and the host's review action) and its checks. */
public final class Deposit {

    /** The deposit's ids, and what is sent with it besides the checks. */
    public static final class Info {
        private final String member;
        private final long depositId;
        private String actionId;
        private String actionDescription;
        private String memo;

        Info(String member, long depositId) {
            this.member = member;
            this.depositId = depositId;
        }

        public String getMember() {
            return member;
        }

        public long getDepositId() {
            return depositId;
        }

        public String getActionId() {
            return actionId;
        }

        public void setActionId(String actionId) {
            this.actionId = actionId;
        }

        public String getActionDescription() {
            return actionDescription;
        }

        public void setActionDescription(String actionDescription) {
            this.actionDescription = actionDescription;
        }

        public String getMemo() {
            return memo;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }
    }

    private final Info info;
    private final long timestamp;
    private List<DepositItem> items = new ArrayList<>();
    private boolean unchanged;

    Deposit(Info info, long timestamp) {
        this.info = info;
        this.timestamp = timestamp;
    }

    /** A deposit known only by its id, as a request about a sent deposit needs it. */
    public static Deposit withId(String member, long depositId) {
        return new Deposit(new Info(member, depositId), 0);
    }

    public Info getInfo() {
        return info;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public List<DepositItem> getItems() {
        return items;
    }

    void setItems(List<DepositItem> items) {
        this.items = items;
    }

    public int getItemCount() {
        return items.size();
    }

    public double getTotal() {
        double total = 0;
        for (DepositItem item : items) {
            total += item.getAmount();
        }
        return total;
    }

    public boolean isUnchanged() {
        return unchanged;
    }

    public void setUnchanged(boolean unchanged) {
        this.unchanged = unchanged;
    }

    /** Every check is complete: both sides, an amount and no errors. */
    public boolean canSubmit() {
        if (items.isEmpty()) {
            return false;
        }
        for (DepositItem item : items) {
            if (!item.isComplete()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public String toString() {
        return "Deposit " + info.depositId + " (" + items.size() + " items, " + getTotal() + ")";
    }
}
