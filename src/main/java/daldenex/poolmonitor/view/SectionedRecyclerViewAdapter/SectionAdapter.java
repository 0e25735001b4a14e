/*
 * Converts between a section's own positions and adapter positions by offsetting from the
 * section's header, one slot past it for items. The header position is recomputed on every call,
 * so it follows sections added or resized before this one. The notify methods pass the converted
 * positions on, so getContentItemsTotal must already include the change when they are called.
 */
package daldenex.poolmonitor.view.SectionedRecyclerViewAdapter;

/**
 * One section's view of its SectionedRecyclerViewAdapter: positions within the section are turned
 * into adapter positions, and changes are reported to the adapter at those positions.
 */
public class SectionAdapter implements SectionPositionIdentifier {
    private final SectionedRecyclerViewAdapter adapter;
    private final Section section;

    public SectionAdapter(SectionedRecyclerViewAdapter adapter, Section section) {
        this.adapter = adapter;
        this.section = section;
    }

    @Override
    public int getSectionPosition() {
        // Throws IllegalArgumentException when the section is not in the adapter, for example
        // after removeAllSections.
        return adapter.getSectionPosition(section);
    }

    @Override
    public int getHeaderPosition() {
        return getSectionPosition();
    }

    /**
     * Sections here have no footer.
     */
    @Override
    public int getFooterPosition() {
        throw new IllegalStateException("Section has no footer");
    }

    @Override
    public int getPositionInAdapter(int positionInSection) {
        // Example: with the header at adapter position 5, item 0 is at 6 and item 2 at 8.
        return getSectionPosition() + 1 + positionInSection;
    }

    @Override
    public int getPositionInSection(int positionInAdapter) {
        // Inverse of getPositionInAdapter; the header itself maps to -1.
        return positionInAdapter - getSectionPosition() - 1;
    }

    public void notifyItemRangeInserted(int positionInSection, int count) {
        adapter.notifyItemRangeInserted(getPositionInAdapter(positionInSection), count);
    }

    public void notifyItemRangeRemoved(int positionInSection, int count) {
        adapter.notifyItemRangeRemoved(getPositionInAdapter(positionInSection), count);
    }

    public void notifyItemMoved(int fromPositionInSection, int toPositionInSection) {
        adapter.notifyItemMoved(getPositionInAdapter(fromPositionInSection), getPositionInAdapter(toPositionInSection));
    }

    public void notifyItemRangeChanged(int positionInSection, int count, Object payload) {
        adapter.notifyItemRangeChanged(getPositionInAdapter(positionInSection), count, payload);
    }
}
