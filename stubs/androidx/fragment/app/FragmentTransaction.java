// Stand-in for AndroidX's FragmentTransaction (fragment is served only as an AAR): adds, replaces and removes
// fragments, and when put on the back stack is undone by a pop.
package androidx.fragment.app;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class FragmentTransaction {
    private static final int ADD = 1;
    private static final int REPLACE = 2;
    private static final int REMOVE = 3;

    private final FragmentManager manager;
    private final List<Object[]> ops = new ArrayList<>();
    private final List<Object[]> done = new ArrayList<>();
    private boolean addToBackStack;
    private boolean committed;
    String name;

    FragmentTransaction(FragmentManager manager) {
        this.manager = manager;
    }

    public FragmentTransaction add(Fragment fragment, String tag) {
        return op(ADD, 0, fragment, tag);
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment) {
        return op(ADD, containerViewId, fragment, null);
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment, String tag) {
        return op(ADD, containerViewId, fragment, tag);
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment) {
        return replace(containerViewId, fragment, null);
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment, String tag) {
        if (containerViewId == 0) {
            throw new IllegalArgumentException("Must use non-zero containerViewId");
        }
        return op(REPLACE, containerViewId, fragment, tag);
    }

    public FragmentTransaction remove(Fragment fragment) {
        ops.add(new Object[]{REMOVE, fragment});
        return this;
    }

    public FragmentTransaction addToBackStack(String name) {
        this.addToBackStack = true;
        this.name = name;
        return this;
    }

    public int commit() {
        return commit(false);
    }

    public int commitAllowingStateLoss() {
        return commit(true);
    }


    private int commit(boolean allowStateLoss) {
        if (committed) {
            throw new IllegalStateException("commit already called");
        }
        committed = true;
        manager.enqueue(this::execute, allowStateLoss);
        return addToBackStack ? manager.backStack.size() : -1;
    }

    public void commitNow() {
        if (addToBackStack) {
            throw new IllegalStateException("This transaction is already being added to the back stack");
        }
        if (committed) {
            throw new IllegalStateException("commit already called");
        }
        committed = true;
        manager.checkStateLoss(false);
        manager.executePendingTransactions();
        execute();
    }

    private FragmentTransaction op(int cmd, int containerViewId, Fragment fragment, String tag) {
        if (tag != null) {
            if (fragment.tag != null && !tag.equals(fragment.tag)) {
                throw new IllegalStateException("Can't change tag of fragment " + fragment);
            }
            fragment.tag = tag;
        }
        if (containerViewId != 0) {
            if (fragment.containerId != 0 && fragment.containerId != containerViewId) {
                throw new IllegalStateException("Can't change container ID of fragment " + fragment);
            }
            fragment.containerId = fragment.fragmentId = containerViewId;
        }
        ops.add(new Object[]{cmd, fragment});
        return this;
    }

    private void execute() {
        for (Object[] op : ops) {
            Fragment fragment = (Fragment) op[1];
            int cmd = (Integer) op[0];
            if (cmd == REPLACE) {
                for (Fragment old : new ArrayList<>(manager.added)) {
                    if (old != fragment && old.containerId == fragment.containerId) {
                        done.add(new Object[]{REMOVE, old});
                        manager.removeFragment(old, addToBackStack);
                    }
                }
                cmd = ADD;
                if (manager.added.contains(fragment)) {
                    continue;
                }
            }
            done.add(new Object[]{cmd, fragment});
            if (cmd == ADD) {
                manager.addFragment(fragment);
            } else {
                manager.removeFragment(fragment, addToBackStack);
            }
        }
        if (addToBackStack) {
            manager.backStack.add(this);
            manager.backStackChanged();
        }
    }

    void undo() {
        for (int i = done.size() - 1; i >= 0; i--) {
            Fragment fragment = (Fragment) done.get(i)[1];
            if ((Integer) done.get(i)[0] == ADD) {
                manager.removeFragment(fragment, false);
            } else {
                manager.addFragment(fragment);
            }
        }
    }

    Bundle save() {
        Bundle out = new Bundle();
        out.putString("name", name);
        int[] cmds = new int[done.size()];
        String[] whos = new String[done.size()];
        for (int i = 0; i < cmds.length; i++) {
            cmds[i] = (Integer) done.get(i)[0];
            whos[i] = ((Fragment) done.get(i)[1]).who;
        }
        out.putIntArray("cmds", cmds);
        out.putStringArray("whos", whos);
        return out;
    }

    static FragmentTransaction restore(FragmentManager manager, Bundle in) {
        FragmentTransaction t = new FragmentTransaction(manager);
        t.addToBackStack = t.committed = true;
        t.name = in.getString("name");
        int[] cmds = in.getIntArray("cmds");
        String[] whos = in.getStringArray("whos");
        for (int i = 0; i < cmds.length; i++) {
            t.done.add(new Object[]{cmds[i], manager.active.get(whos[i])});
        }
        return t;
    }
}
