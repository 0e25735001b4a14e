package daldenex.poolmonitor.view.SectionedRecyclerViewAdapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Lays the added sections one after another, each as its header and then its items. The view type
 * of a position is its section's index * 2 plus its getSectionItemViewType.
 */
public class SectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_ITEM = 1;

    final ArrayList<Section> sections = new ArrayList<>();

    public void addSection(Section section) {
        sections.add(section);
    }

    public void removeAllSections() {
        sections.clear();
    }

    /**
     * Adapter position of the section's header.
     */
    int getSectionPosition(Section section) {
        int start = 0;
        for (Section s : sections) {
            if (s == section) return start;
            start += 1 + s.getContentItemsTotal();
        }
        throw new IllegalArgumentException("Section is not in this adapter");
    }

    /**
     * Index of the section holding the position; sets offset[0] to the position within it, where
     * -1 is the header and 0.. are the items.
     */
    private int findSection(int position, int[] offset) {
        for (int i = 0; i < sections.size(); i++) {
            int size = 1 + sections.get(i).getContentItemsTotal();
            if (position < size) {
                offset[0] = position - 1;
                return i;
            }
            position -= size;
        }
        throw new IndexOutOfBoundsException("Invalid position");
    }

    /**
     * VIEW_TYPE_HEADER for a section header, VIEW_TYPE_ITEM for one of its items.
     */
    public int getSectionItemViewType(int position) {
        return getItemViewType(position) % 2;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Section s : sections) count += 1 + s.getContentItemsTotal();
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int[] offset = new int[1];
        int index = findSection(position, offset);
        return index * 2 + (offset[0] < 0 ? VIEW_TYPE_HEADER : VIEW_TYPE_ITEM);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Section section = sections.get(viewType / 2);
        boolean header = viewType % 2 == VIEW_TYPE_HEADER;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (header) return section.getHeaderViewHolder(inflater.inflate(section.headerResourceId, parent, false));
        return section.getItemViewHolder(inflater.inflate(section.itemResourceId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int[] offset = new int[1];
        Section section = sections.get(findSection(position, offset));
        if (offset[0] < 0) section.onBindHeaderViewHolder(holder);
        else section.onBindItemViewHolder(holder, offset[0]);
    }
}
