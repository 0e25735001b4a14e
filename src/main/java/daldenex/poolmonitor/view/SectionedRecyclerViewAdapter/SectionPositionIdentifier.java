/*
 * Converts between positions within a section and adapter positions, and reports header, footer
 * and section positions.
 */
package daldenex.poolmonitor.view.SectionedRecyclerViewAdapter;

interface SectionPositionIdentifier {
    int getPositionInAdapter(int positionInSection);

    int getPositionInSection(int positionInAdapter);

    int getHeaderPosition();

    int getFooterPosition();

    int getSectionPosition();
}
