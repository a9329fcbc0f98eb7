package adapter;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class PagerFragmentAdapter extends b.l.a.q {
    /**
     * fragments and titles are parallel lists. addFragment appends to both, so index n in one
     * matches index n in the other.
     */
    public final List<Fragment> fragments = new ArrayList<>();
    public final List<String> titles = new ArrayList<>();

    @Override
    public int a() {
        return this.fragments.size();
    }

    public PagerFragmentAdapter(b.l.a.j_2 fragmentManager) {
        super(fragmentManager);
    }

    public void addFragment(Fragment fragment, String title) {
        this.fragments.add(fragment);
        this.titles.add(title);
    }
}
