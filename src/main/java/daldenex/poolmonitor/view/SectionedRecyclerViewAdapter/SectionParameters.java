/*
 * Holds the two layout ids of a Section, set through the builder and then copied into the
 * Section's constructor.
 */
package daldenex.poolmonitor.view.SectionedRecyclerViewAdapter;

/**
 * The layouts of one Section: its header and each of its items.
 */
public class SectionParameters {
    final int headerResourceId;
    final int itemResourceId;

    private SectionParameters(Builder builder) {
        headerResourceId = builder.headerResourceId;
        itemResourceId = builder.itemResourceId;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        /**
         * An id left unset stays 0 and reaches the adapter's inflate call unchanged.
         */
        private int headerResourceId;
        private int itemResourceId;

        public Builder headerResourceId(int headerResourceId) {
            this.headerResourceId = headerResourceId;
            return this;
        }

        public Builder itemResourceId(int itemResourceId) {
            this.itemResourceId = itemResourceId;
            return this;
        }

        /**
         * Copies the current values, so later calls on the builder do not change a
         * SectionParameters that was already built.
         */
        public SectionParameters build() {
            return new SectionParameters(this);
        }
    }
}
