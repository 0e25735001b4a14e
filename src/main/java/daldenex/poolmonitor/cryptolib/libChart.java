/*
 * Builds MPAndroidChart bar and line charts from the history lists held by an mProvider: share
 * counts split by validity, per-interval share values, hashrate series with a worker count, and
 * coin versus BTC reward. Each update method resets the chart view and turns provider lists into
 * Entry or BarEntry objects whose x is the list position. It then sets axes whose timestamp
 * formatters look that position up again in a provider time list, and finally sets the data and a
 * ChartMarkerView. Scaled entries feed the drawn lines while unscaled copies feed the marker, so
 * popups show raw values. The addArrayElement helpers grow stack, color and label arrays one slot
 * at a time, and createChartDataset applies the shared line styling.
 */
package daldenex.poolmonitor.cryptolib;

import android.content.Context;
import android.graphics.Color;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import daldenex.poolmonitor.R;
import daldenex.poolmonitor.lib.libString;
import daldenex.poolmonitor.provider.mProvider;
import daldenex.poolmonitor.view.ChartMarkerView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Holds only static helpers; every method takes the chart and provider it works on as arguments,
 * so no state is kept between calls.
 */
public class libChart {

    /**
     * Returns a new array one longer than length, holding array's first length elements followed
     * by add. With length 0 array is never read, so callers pass null to start a fresh one-element
     * array; length must not exceed array's size.
     */
    public static int[] addArrayElement(int length, int[] array, int add) {
        int[] newarray = new int[length + 1];

        for (int i = 0; i < length; i++) {
            newarray[i] = array[i];
        }
        newarray[length] = add;

        return newarray;
    }

    /**
     * Same growth rule for float bar stacks: called with length 2 on [2, 1] and add 10, it returns
     * [2, 1, 10].
     */
    public static float[] addArrayElement(int length, float[] array, float add) {
        float[] newarray = new float[length + 1];

        for (int i = 0; i < length; i++) {
            newarray[i] = array[i];
        }
        newarray[length] = add;

        return newarray;
    }

    /**
     * String variant used for stack labels, kept in step with the color array so label n names
     * color n.
     */
    public static String[] addArrayElement(int length, String[] array, String add) {
        String[] newarray = new String[length + 1];

        for (int i = 0; i < length; i++) {
            newarray[i] = array[i];
        }
        newarray[length] = add;

        return newarray;
    }

    /**
     * Wraps the entries in a LineDataSet and sets value text size, line width, line color, circle
     * color and circle radius. The untyped list goes straight to the LineDataSet constructor, so
     * it must hold Entry objects. Callers change mode, axis side or circles afterwards on the
     * returned set.
     */
    public static LineDataSet createChartDataset(ArrayList entry,
                                                 String label, int valueTextSize,
                                                 float lineWidth, int lineColor, float circleSize, int circleColor) {
        LineDataSet mDataSet;

        mDataSet = new LineDataSet(entry, label);

        mDataSet.setValueTextSize(valueTextSize);
        mDataSet.setLineWidth(lineWidth);
        mDataSet.setColor(lineColor);
        mDataSet.setCircleColor(circleColor);
        mDataSet.setCircleRadius(circleSize);

        return mDataSet;
    }

    /**
     * Create and update bar chart
     */
    public static void updateChartSharesView(Context mContext,
                                             String cryptoUnit,
                                             BarChart mChart,
                                             mProvider mProvider) {
        // Draws one stacked bar per share-history index, stacking invalid, stale and valid counts
        // in that fixed order, and only for the series the provider reports as present.
        String[] mStackLabels;
        int[] mColors;
        BarDataSet set;
        BarData data;
        // Viewport offsets are reset and the chart redrawn before rebuilding; dragging stays on
        // while scaling is turned off.
        mChart.resetViewPortOffsets();
        mChart.invalidate();
        mChart.removeAllViews();
        mChart.setDragEnabled(true);
        mChart.getDescription().setText("");
        mChart.setScaleEnabled(false);
        mChart.setSelected(false);

        // The three presence flags are read once so the bar stacks, the colors and the stack
        // labels below all include the same series.
        boolean mHaveInvalid = mProvider.haveHistoryInvalid();
        boolean mHaveStale = mProvider.haveHistoryStale();
        boolean mHaveValid = mProvider.haveHistoryValid();
        ArrayList<BarEntry> mEntry = new ArrayList<>();
        // These per-series lists keep each count separately for the marker popup, alongside the
        // combined stacks in mEntry.
        ArrayList<Entry> mInvalidEntry = new ArrayList<>();
        ArrayList<Entry> mStaleEntry = new ArrayList<>();
        ArrayList<Entry> mValidEntry = new ArrayList<>();

        float[] mArray = null;
        int mCount;
        float mFloat;
        // Bounded by getDataHistoryShareSize(), so each present history list must hold at least
        // that many values.
        for (int i = 0, k = mProvider.getDataHistoryShareSize(); i < k; i++) {
            // mCount is the number of values already in this bar's stack; while it is 0, the next
            // present series calls addArrayElement with length 0, which drops the previous bar's
            // array and starts a new one. Example: invalid 2, stale 1, valid 10 gives [2, 1, 10];
            // with only stale and valid present, stale starts at length 0 and gives [1, 10].
            mCount = 0;
            if (mHaveInvalid) {
                mFloat = mProvider.historyInvalid.get(i);
                mInvalidEntry.add(new Entry(i, mFloat));
                mArray = addArrayElement(0, mArray, mFloat);
                mCount = 1;
            }

            if (mHaveStale) {
                mFloat = mProvider.historyStale.get(i);
                mStaleEntry.add(new Entry(i, mFloat));
                mArray = addArrayElement(mCount, mArray, mFloat);
                mCount++;
            }

            if (mHaveValid) {
                mFloat = mProvider.historyValid.get(i);
                mValidEntry.add(new Entry(i, mFloat));
                mArray = addArrayElement(mCount, mArray, mFloat);
            }

            // Passing a float array makes a stacked BarEntry; each bar gets the array built in
            // this pass.
            mEntry.add(new BarEntry(i, mArray));
        }

        XAxis mXAxis = mChart.getXAxis();
        mXAxis.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
        // Integer division of the timestamp count by 8 aims at about eight labels: 40 timestamps
        // give a step of 5, while fewer than 8 give 0.
        mXAxis.setGranularity(mProvider.historyTimeShare.size() / 8);
        mXAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // The axis value is truncated to an int and used directly as an index into
                // historyTimeShare, matching the i used as x when the entries were built.
                return cryptoConvert.ConvertTimestampToTime(mProvider.historyTimeShare.get((int) value));
            }
        });
        mXAxis.setEnabled(true);
        mXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        YAxis mYAxisLeft = mChart.getAxisLeft();
        mYAxisLeft.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
        // Bars start from zero on the left axis; the right axis below is set up but disabled, so
        // all bars scale against the left one.
        mYAxisLeft.setAxisMinimum(0f);
        mYAxisLeft.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // "###.#" keeps at most one decimal and drops a zero fraction: 12.34 shows as 12.3
                // and 5.0 as 5.
                DecimalFormat mDecimalFormat = new DecimalFormat("###.#");
                return mDecimalFormat.format(value);
            }
        });

        YAxis mYAxisRight = mChart.getAxisRight();
        mYAxisRight.setGranularity(1);
        mYAxisRight.setDrawGridLines(false);
        mYAxisRight.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
        mYAxisRight.resetAxisMinimum();
        mYAxisRight.setEnabled(false);

        Legend mLegend = mChart.getLegend();
        mLegend.setXEntrySpace(12f);
        mLegend.setTextSize(11f);
        mLegend.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
        mLegend.setWordWrapEnabled(true);

        // Colors and labels are appended in the same invalid, stale, valid order with the same
        // mCount counting as the bar stacks, so stack position n, color n and label n refer to one
        // series.
        mCount = 0;
        mColors = null;
        mStackLabels = null;
        if (mHaveInvalid) {
            mColors = addArrayElement(0, mColors, mContext.getResources().getColor(R.color.invalid));
            mStackLabels = addArrayElement(0, mStackLabels, mProvider.getInvalidTitle());
            mCount = 1;
        }
        if (mHaveStale) {
            mColors = addArrayElement(mCount, mColors, mContext.getResources().getColor(R.color.stale));
            mStackLabels = addArrayElement(mCount, mStackLabels, mProvider.getStaleTitle());
            mCount++;
        }
        if (mHaveValid) {
            mColors = addArrayElement(mCount, mColors, mContext.getResources().getColor(R.color.valid));
            mStackLabels = addArrayElement(mCount, mStackLabels, mProvider.getValidTitle());
        }

        set = new BarDataSet(mEntry, "");

        // When no series is present, both arrays stay null and the set keeps its default colors
        // and labels.
        if (mColors != null) {
            set.setColors(mColors);
            set.setStackLabels(mStackLabels);
        }

        // Per-bar value labels are turned off; numbers are shown through the marker instead.
        set.setDrawValues(false);

        data = new BarData(set);
        data.setValueTextColor(mContext.getResources().getColor(R.color.black));
        // A bar width of 0.6 x units leaves a gap between neighbouring indices; setFitBars then
        // pads the x range so the first and last bars are not cut in half.
        data.setBarWidth(0.6f);

        mChart.setData(data);

        mChart.setFitBars(true);
        mChart.getData().setHighlightEnabled(true);
        mChart.setDrawMarkers(true);
        // The marker gets the timestamps and the three per-series entry lists with their colors,
        // while the fourth slot gets an empty title, an empty list and -1; mode argument 0 is
        // passed through unchanged.
        mChart.setMarker(new ChartMarkerView(mContext,
                mChart,
                R.layout.chart_marker_view,
                cryptoUnit,
                0,
                mContext.getString(R.string.time),
                mProvider.historyTimeShare,
                mProvider.getInvalidTitle(),
                mInvalidEntry,
                mContext.getResources().getColor(R.color.invalid),
                mProvider.getStaleTitle(),
                mStaleEntry,
                mContext.getResources().getColor(R.color.stale),
                mProvider.getValidTitle(),
                mValidEntry,
                mContext.getResources().getColor(R.color.valid),
                "",
                new ArrayList<Entry>(),
                -1));

        libString.printdebug(false,
                "libChart",
                "updateChartSharesView()");
    }

    /**
     * Create and update bar chart
     */
    public static void updateChartSharesBlocksView(Context mContext,
                                                   String cryptoUnit,
                                                   BarChart mChart,
                                                   mProvider mProvider) {
        // Draws one single-segment bar per share-history index from historyShare, using the valid
        // color and the share title.
        String[] mStackLabels;
        int[] mColors;
        BarDataSet set;
        BarData data;
        mChart.resetViewPortOffsets();
        mChart.invalidate();
        mChart.removeAllViews();
        mChart.setDragEnabled(true);
        mChart.getDescription().setText("");
        mChart.setScaleEnabled(false);
        mChart.setSelected(false);

        ArrayList<BarEntry> mEntry = new ArrayList<>();
        ArrayList<Entry> mShareEntry = new ArrayList<>();

        float mFloat;
        for (int i = 0, k = mProvider.getDataHistoryShareSize(); i < k; i++) {
            mFloat = mProvider.historyShare.get(i);
            mShareEntry.add(new Entry(i, mFloat));
            // Each bar is a one-element stack so the set can carry a stack label the same way as
            // the multi-series share chart.
            mEntry.add(new BarEntry(i, new float[]{mFloat}));
        }

        XAxis mXAxis = mChart.getXAxis();
        mXAxis.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
        // Same roughly-eight-labels step as the share chart: integer division, giving 0 below 8
        // timestamps.
        mXAxis.setGranularity(mProvider.historyTimeShare.size() / 8);
        mXAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Uses the overload that takes the provider's xAxisRewardTimeFormat, unlike the
                // other charts, which call the one-argument form.
                return cryptoConvert.ConvertTimestampToTime(mProvider.xAxisRewardTimeFormat,
                        mProvider.historyTimeShare.get((int) value));
            }
        });
        mXAxis.setEnabled(true);
        mXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        YAxis mYAxisLeft = mChart.getAxisLeft();
        mYAxisLeft.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
        mYAxisLeft.setAxisMinimum(0f);
        mYAxisLeft.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // "0.000000" always prints six decimals: 0.5 shows as 0.500000 and 0.0000004 as
                // 0.000000.
                DecimalFormat mDecimalFormat = new DecimalFormat("0.000000");
                return mDecimalFormat.format(value);
            }
        });

        YAxis mYAxisRight = mChart.getAxisRight();
        mYAxisRight.setGranularity(1);
        mYAxisRight.setDrawGridLines(false);
        mYAxisRight.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
        mYAxisRight.resetAxisMinimum();
        mYAxisRight.setEnabled(false);

        Legend mLegend = mChart.getLegend();
        mLegend.setXEntrySpace(12f);
        mLegend.setTextSize(11f);
        mLegend.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
        mLegend.setWordWrapEnabled(true);

        int mCount = 0;
        mColors = null;
        mStackLabels = null;
        // With mCount at 0, both calls build one-element arrays from null, giving exactly one
        // color and one label.
        mColors = addArrayElement(mCount, mColors, mContext.getResources().getColor(R.color.valid));
        mStackLabels = addArrayElement(mCount, mStackLabels, mProvider.getShareTitle());

        set = new BarDataSet(mEntry, "");
        set.setColors(mColors);
        set.setStackLabels(mStackLabels);

        set.setDrawValues(false);

        data = new BarData(set);
        data.setValueTextColor(mContext.getResources().getColor(R.color.black));
        data.setBarWidth(0.6f);

        mChart.setData(data);

        mChart.setFitBars(true);
        mChart.getData().setHighlightEnabled(true);
        mChart.setDrawMarkers(true);
        // Only the first marker slot holds share entries; the other three get empty titles, empty
        // lists and -1, and mode 2 is passed through.
        mChart.setMarker(new ChartMarkerView(mContext,
                mChart,
                R.layout.chart_marker_view,
                cryptoUnit,
                2,
                mContext.getString(R.string.time),
                mProvider.historyTimeShare,
                mProvider.getShareTitle(),
                mShareEntry,
                mContext.getResources().getColor(R.color.valid),
                "",
                new ArrayList<Entry>(),
                -1,
                "",
                new ArrayList<Entry>(),
                -1,
                "",
                new ArrayList<Entry>(),
                -1));

        libString.printdebug(false,
                "libChart",
                "updateChartSharesBlocksView()");
    }

    /**
     * Create and update chart
     */
    public static void updateChartHashrateView(Context mContext,
                                               String cryptoUnit,
                                               LineChart mChart,
                                               mProvider mProvider,
                                               boolean hideCDN) {
        float mSizeCircle;
        // clear() drops the previous data first, so when the early return below fires, the chart
        // is left empty rather than showing old lines.
        mChart.clear();
        mChart.resetViewPortOffsets();
        mChart.invalidate();
        mChart.removeAllViews();

        // hideCDN is only forwarded to haveHistoryReported; whatever it changes is decided there.
        boolean mHaveReported = mProvider.haveHistoryReported(hideCDN);
        boolean mHaveCurrent = mProvider.haveHistoryCurrent();
        boolean mHaveAverage = mProvider.haveHistoryAverage();
        boolean mHaveWorker = mProvider.haveHistoryWorker();
        // With no series present there is nothing to plot, so the method stops after clearing.
        if (!mHaveReported && !mHaveCurrent && !mHaveAverage && !mHaveWorker) {
            return;
        }

        // The maximum is taken over the three hashrate series only; worker counts are drawn
        // unscaled on the right axis and do not affect the divisor.
        double max = 0;
        // Collections.max throws on an empty list, so any exception here resets max to 0, which
        // leaves the divisor at 1 and plots raw values.
        try {
            if (mHaveReported) {
                double mMax = Collections.max(mProvider.historyReported);
                if (mMax > max) {
                    max = mMax;
                }
            }
            if (mHaveCurrent) {
                double mMax = Collections.max(mProvider.historyCurrent);
                if (mMax > max) {
                    max = mMax;
                }
            }
            if (mHaveAverage) {
                double mMax = Collections.max(mProvider.historyAverage);
                if (mMax > max) {
                    max = mMax;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            max = 0;
        }

        // Scale the plotted values down by powers of 1000
        long mDivisor = 1;

        // Each pass divides by 1000 until the max is at most 1000 or the divisor reaches 10^12: a
        // max of 2,500,000 becomes 2,500 with divisor 1,000, then 2.5 with divisor 1,000,000. The
        // cap allows at most four passes, so larger values stay above 1000.
        while (max > 1000 && mDivisor < 1000000000000L) {
            max /= 1000;
            mDivisor *= 1000;
        }

        ArrayList<Entry> mReportedEntry = new ArrayList<>();
        ArrayList<Entry> mCurrentEntry = new ArrayList<>();
        ArrayList<Entry> mAverageEntry = new ArrayList<>();

        // The Orig lists keep unscaled values at the same x positions, so the marker can show full
        // hashrates while the lines use the divided ones.
        ArrayList<Entry> mReportedEntryOrig = new ArrayList<>();
        ArrayList<Entry> mCurrentEntryOrig = new ArrayList<>();
        ArrayList<Entry> mAverageEntryOrig = new ArrayList<>();
        ArrayList<Entry> mWorkerEntry = new ArrayList<>();

        // Bounded by getDataHistorySize(); every present series list must hold at least that many
        // values.
        for (int i = 0, k = mProvider.getDataHistorySize(); i < k; i++) {
            if (mHaveReported) {
                mReportedEntry.add(new Entry(i, mProvider.historyReported.get(i) / mDivisor));
                mReportedEntryOrig.add(new Entry(i, mProvider.historyReported.get(i)));
            }

            if (mHaveCurrent) {
                mCurrentEntry.add(new Entry(i, mProvider.historyCurrent.get(i) / mDivisor));
                mCurrentEntryOrig.add(new Entry(i, mProvider.historyCurrent.get(i)));
            }

            if (mHaveAverage) {
                mAverageEntry.add(new Entry(i, mProvider.historyAverage.get(i) / mDivisor));
                mAverageEntryOrig.add(new Entry(i, mProvider.historyAverage.get(i)));
            }

            if (mHaveWorker) {
                // Worker values are added without division, matching the unscaled right axis they
                // are drawn on.
                mWorkerEntry.add(new Entry(i, mProvider.historyWorker.get(i)));
            }
        }

        // The timestamp count sets both the label step and the circle size below.
        int mCount = mProvider.historyTime.size();

        XAxis mXAxis = mChart.getXAxis();
        mXAxis.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
        mXAxis.setAxisMinimum(0f);
        // Integer division again: fewer than 8 timestamps give a step of 0.
        mXAxis.setGranularity(mCount / 8);
        mXAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Indices past the end are clamped to the last timestamp and negatives give an
                // empty label; with an empty historyTime the clamp yields -1, so the label is
                // empty.
                int mIndex = (int) value;
                if (mIndex >= mProvider.historyTime.size()) {
                    mIndex = mProvider.historyTime.size() - 1;
                }
                if (mIndex < 0) {
                    return "";
                }
                return cryptoConvert.ConvertTimestampToTime(mProvider.historyTime.get(mIndex));
            }
        });
        mXAxis.setEnabled(true);
        mChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        // A single point draws no line segment, so its circle is enlarged to 7 to stay visible;
        // with more points circles shrink to 1.
        if (mCount == 1) {
            mSizeCircle = 7f;
        } else {
            mSizeCircle = 1f;
        }

        ArrayList<ILineDataSet> mLineDataSet = new ArrayList<>();
        // Each present series becomes its own line set with value text size 2, width 1 and its
        // series color for both line and circles.
        if (mHaveReported) {
            mLineDataSet.add(createChartDataset(mReportedEntry,
                    mProvider.getReportedTitle(),
                    2,
                    1f,
                    mContext.getResources().getColor(R.color.chart_reported_hashrate),
                    mSizeCircle,
                    mContext.getResources().getColor(R.color.chart_reported_hashrate)));
        }

        if (mHaveCurrent) {
            mLineDataSet.add(createChartDataset(mCurrentEntry,
                    mProvider.getCurrentTitle(),
                    2,
                    1f,
                    mContext.getResources().getColor(R.color.chart_current_hashrate),
                    mSizeCircle,
                    mContext.getResources().getColor(R.color.chart_current_hashrate)));
        }

        if (mHaveAverage) {
            mLineDataSet.add(createChartDataset(mAverageEntry,
                    mProvider.getAverageTitle(),
                    2,
                    1f,
                    mContext.getResources().getColor(R.color.chart_average_hashrate),
                    mSizeCircle,
                    mContext.getResources().getColor(R.color.chart_average_hashrate)));
        }

        if (mHaveWorker) {
            LineDataSet set = createChartDataset(mWorkerEntry,
                    mProvider.getWorkerTitle(),
                    2,
                    1f,
                    mContext.getResources().getColor(R.color.chart_worker),
                    mSizeCircle,
                    mContext.getResources().getColor(R.color.chart_worker));
            // Worker count is drawn as a plain line on the right axis
            set.setMode(LineDataSet.Mode.LINEAR);
            // Circles are off for the worker line, so the mSizeCircle passed above has no visible
            // effect on it; the right axis keeps its counts separate from the scaled hashrates.
            set.setDrawCircles(false);
            set.setDrawCircleHole(false);
            set.setLineWidth(1f);
            set.setAxisDependency(YAxis.AxisDependency.RIGHT);
            mLineDataSet.add(set);
        }

        // The marker receives historyTime, the unscaled lists for the three hashrate series and
        // the worker entries, each with its chart color; titles are passed even for absent series,
        // whose lists are then empty. Mode 1 is passed through.
        mChart.setMarker(new ChartMarkerView(mContext,
                mChart,
                R.layout.chart_marker_view,
                cryptoUnit,
                1,
                mContext.getString(R.string.time),
                mProvider.historyTime,
                mProvider.getReportedTitle(),
                mReportedEntryOrig,
                mContext.getResources().getColor(R.color.chart_reported_hashrate),
                mProvider.getCurrentTitle(),
                mCurrentEntryOrig,
                mContext.getResources().getColor(R.color.chart_current_hashrate),
                mProvider.getAverageTitle(),
                mAverageEntryOrig,
                mContext.getResources().getColor(R.color.chart_average_hashrate),
                mProvider.getWorkerTitle(),
                mWorkerEntry,
                mContext.getResources().getColor(R.color.chart_worker)));

        Legend mLegend = mChart.getLegend();
        mLegend.setXEntrySpace(12f);
        mLegend.setTextSize(11f);
        mLegend.setTextColor(Color.WHITE);
        mLegend.setWordWrapEnabled(true);

        // Offsets are reset again right before the new data is set, so the viewport is recomputed
        // for it.
        mChart.resetViewPortOffsets();
        LineData data = new LineData(mLineDataSet);
        // Transparent value text hides per-point value labels on every line.
        data.setValueTextColor(Color.TRANSPARENT);
        mChart.setData(data);
        mChart.invalidate();

        libString.printdebug(false,
                "libChart",
                "updateChartHashrateView()");
    }

    /**
     * Create and update line chart
     */
    public static void updateChartCoinReward(Context mContext,
                                             String cryptoUnit,
                                             LineChart mChart,
                                             mProvider mProvider) {
        // Plots coin reward on the left axis and BTC reward on the right, each scaled by its own
        // power of 1000 because the two lines use separate axes.
        mChart.resetViewPortOffsets();
        mChart.invalidate();
        mChart.removeAllViews();

        // clear() is not called in this method, so returning here on a null or empty
        // coinHistoryTime leaves whatever data the chart already held.
        if (mProvider.coinHistoryTime == null) {
            return;
        }
        if (mProvider.coinHistoryTime.size() <= 0) {
            return;
        }

        // Collections.max throws when coinHistoryReward is empty; the caught exception leaves the
        // max at 0 and the divisor at 1.
        float mCoinRewardMax = 0;
        try {
            mCoinRewardMax = Collections.max(mProvider.coinHistoryReward);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Scale the plotted values down by powers of 1000
        long mCoinRewardDivisor = 1;
        // Same power-of-1000 rule as the hashrate chart, here on a float: a max of 45,000 becomes
        // 45 with divisor 1,000.
        while (mCoinRewardMax > 1000 && mCoinRewardDivisor < 1000000000000L) {
            mCoinRewardMax /= 1000;
            mCoinRewardDivisor *= 1000;
        }

        // The BTC divisor is computed on its own, so the two lines can be divided by different
        // powers of 1000.
        float mBtcRewardMax = 0;
        try {
            mBtcRewardMax = Collections.max(mProvider.btcHistoryReward);
        } catch (Exception e) {
            e.printStackTrace();
        }

        long mBtcRewardDivisor = 1;
        while (mBtcRewardMax > 1000 && mBtcRewardDivisor < 1000000000000L) {
            mBtcRewardMax /= 1000;
            mBtcRewardDivisor *= 1000;
        }

        ArrayList<Entry> mCoinRewardEntry = new ArrayList<>();
        // The Orig lists keep raw rewards at the same x positions for the marker popup.
        ArrayList<Entry> mCoinRewardEntryOrig = new ArrayList<>();
        ArrayList<Entry> mBtcRewardEntry = new ArrayList<>();
        ArrayList<Entry> mBtcRewardEntryOrig = new ArrayList<>();

        // coinHistoryReward and btcHistoryReward must both hold at least getCoinHistorySize()
        // values.
        for (int i = 0, k = mProvider.getCoinHistorySize(); i < k; i++) {
            mCoinRewardEntry.add(new Entry(i, mProvider.coinHistoryReward.get(i) / mCoinRewardDivisor));
            mCoinRewardEntryOrig.add(new Entry(i, mProvider.coinHistoryReward.get(i)));
            mBtcRewardEntry.add(new Entry(i, mProvider.btcHistoryReward.get(i) / mBtcRewardDivisor));
            mBtcRewardEntryOrig.add(new Entry(i, mProvider.btcHistoryReward.get(i)));
        }

        XAxis mXAxis = mChart.getXAxis();

        mXAxis.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
        mXAxis.setAxisMinimum(0f);
        // Integer division by 8 for about eight labels; fewer than 8 timestamps give 0.
        mXAxis.setGranularity(mProvider.coinHistoryTime.size() / 8);
        mXAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // The truncated value indexes coinHistoryTime directly, without the clamping the
                // hashrate formatter applies.
                return cryptoConvert.ConvertTimestampToTime(mProvider.coinHistoryTime.get((int) value));
            }
        });
        mXAxis.setEnabled(true);
        mChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);

        ArrayList<ILineDataSet> mLineDataSet = new ArrayList<>();
        // The coin reward line stays on the default left axis, with circle radius 1.
        mLineDataSet.add(createChartDataset(mCoinRewardEntry,
                mProvider.coinHistory.getCoinRewardTitle(),
                2,
                1f,
                mContext.getResources().getColor(R.color.chart_coin_reward),
                1f,
                mContext.getResources().getColor(R.color.chart_coin_reward)));

        // Add separate DataSet
        LineDataSet set = createChartDataset(mBtcRewardEntry,
                mProvider.coinHistory.getBtcRewardTitle(),
                2,
                1f,
                mContext.getResources().getColor(R.color.chart_btc_reward),
                1f,
                mContext.getResources().getColor(R.color.chart_btc_reward));
        // BTC reward is drawn as a linear line on the right axis
        set.setMode(LineDataSet.Mode.LINEAR);
        // Circles stay on for the BTC line, using the radius 1 set by createChartDataset.
        set.setDrawCircles(true);
        set.setDrawCircleHole(false);
        set.setLineWidth(1f);
        set.setAxisDependency(YAxis.AxisDependency.RIGHT);
        mLineDataSet.add(set);

        // The marker gets coinHistoryTime, with coin reward in the first slot and BTC reward in
        // the third; the second and fourth slots are empty lists colored with defaultTextColor.
        // Mode 2 is passed through.
        mChart.setMarker(new ChartMarkerView(mContext,
                mChart,
                R.layout.chart_marker_view,
                cryptoUnit,
                2,
                mContext.getString(R.string.time),
                mProvider.coinHistoryTime,
                mProvider.coinHistory.getCoinRewardTitle(),
                mCoinRewardEntryOrig,
                mContext.getResources().getColor(R.color.chart_coin_reward),
                "",
                new ArrayList<Entry>(),
                mContext.getResources().getColor(R.color.defaultTextColor),
                mProvider.coinHistory.getBtcRewardTitle(),
                mBtcRewardEntryOrig,
                mContext.getResources().getColor(R.color.chart_btc_reward),
                "",
                new ArrayList<Entry>(),
                mContext.getResources().getColor(R.color.defaultTextColor)));

        Legend mLegend = mChart.getLegend();
        mLegend.setXEntrySpace(12f);
        mLegend.setTextSize(11f);
        mLegend.setTextColor(Color.WHITE);
        mLegend.setWordWrapEnabled(true);

        mChart.resetViewPortOffsets();
        LineData data = new LineData(mLineDataSet);
        // Transparent value text hides the per-point value labels.
        data.setValueTextColor(Color.TRANSPARENT);

        // setData followed by invalidate redraws the chart with both reward lines.
        mChart.setData(data);
        mChart.invalidate();
    }

}
