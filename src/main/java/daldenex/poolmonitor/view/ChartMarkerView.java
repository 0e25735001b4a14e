/*
 * Shows a chart tooltip for the highlighted point, with a timestamp title and up to four labelled
 * values. The constructor stores the timestamps and four series, colours the legend markers, and
 * hides the row of each empty series. On each highlight, refreshContent uses the entry's x as an
 * index into the timestamps and each shown series and formats every value by markerViewType, and
 * draw then places the marker beside the point, flipping it left in the right half.
 */
package daldenex.poolmonitor.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.os.Build;
import android.text.format.DateFormat;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import daldenex.poolmonitor.R;
import daldenex.poolmonitor.cryptolib.cryptoConvert;
import daldenex.poolmonitor.cryptolib.libCrypto;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Custom implementation of the MarkerView.
 */
@SuppressLint("ViewConstructor")
public class ChartMarkerView extends MarkerView {
    Chart mChart;
    TextView tv_selected_title;
    TextView tv_value1,tv_value2,tv_value3,tv_value4;
    String hashrateUnits;
    String label_x;
    String label_y1,label_y2,label_y3,label_y4;
    ArrayList<Entry> yData1,yData2,yData3,yData4;
    ArrayList<Long> timeHistory;
    /**
     * Set once in the constructor, true when the matching series is non-empty; refreshContent
     * reads only shown series.
     */
    boolean show1,show2,show3,show4;
    /**
     * Picks the format for the first three series: 1 for hashrate, 2 for six decimals, 0 or any
     * other value for a plain number.
     */
    int markerViewType;

    public ChartMarkerView(Context context,Chart chart, int layoutResource, String cryptoUnit, int markerViewType, String x_title, ArrayList<Long> xData,
                           String y_ttl1, ArrayList<Entry> yData_1, int color1,
                           String y_ttl2, ArrayList<Entry> yData_2, int color2,
                           String y_ttl3, ArrayList<Entry> yData_3, int color3,
                           String y_ttl4, ArrayList<Entry> yData_4, int color4) {
        super(context, layoutResource); // inflates the given marker layout
        hashrateUnits = libCrypto.getHashrateUnits(cryptoUnit);
        tv_selected_title =     findViewById(R.id.tv_selected_title);
        tv_value1 =             findViewById(R.id.tv_value1);
        tv_value2 =             findViewById(R.id.tv_value2);
        tv_value3 =             findViewById(R.id.tv_value3);
        tv_value4 =             findViewById(R.id.tv_value4);
        TextView tv_marker1 =   findViewById(R.id.tv_marker1);
        TextView tv_marker2 =   findViewById(R.id.tv_marker2);
        TextView tv_marker3 =   findViewById(R.id.tv_marker3);
        TextView tv_marker4 =   findViewById(R.id.tv_marker4);

        tv_marker1.setTextColor(color1);
        tv_marker2.setTextColor(color2);
        tv_marker3.setTextColor(color3);
        tv_marker4.setTextColor(color4);
        tv_selected_title.setTextColor(context.getResources().getColor(R.color.gray90));
        tv_value1.setTextColor(context.getResources().getColor(R.color.gray90));
        tv_value2.setTextColor(context.getResources().getColor(R.color.gray90));
        tv_value3.setTextColor(context.getResources().getColor(R.color.gray90));
        tv_value4.setTextColor(context.getResources().getColor(R.color.gray90));
        LinearLayout layout_marker1 = findViewById(R.id.layout_marker1);
        LinearLayout layout_marker2 = findViewById(R.id.layout_marker2);
        LinearLayout layout_marker3 = findViewById(R.id.layout_marker3);
        LinearLayout layout_marker4 = findViewById(R.id.layout_marker4);

        // Calling size() here means every series list must be non-null, even an unused one; pass
        // an empty list to hide a row.
        show1 = yData_1.size()>0;
        show2 = yData_2.size()>0;
        show3 = yData_3.size()>0;
        show4 = yData_4.size()>0;

        if(show1)   layout_marker1.setVisibility(VISIBLE); else layout_marker1.setVisibility(GONE);
        if(show2)   layout_marker2.setVisibility(VISIBLE); else layout_marker2.setVisibility(GONE);
        if(show3)   layout_marker3.setVisibility(VISIBLE); else layout_marker3.setVisibility(GONE);
        if(show4)   layout_marker4.setVisibility(VISIBLE); else layout_marker4.setVisibility(GONE);

        this.markerViewType = markerViewType;
        this.label_x = x_title;
        this.label_y1 = y_ttl1;
        this.label_y2 = y_ttl2;
        this.label_y3 = y_ttl3;
        this.label_y4 = y_ttl4;
        this.timeHistory = xData;
        this.yData1 = yData_1;
        this.yData2 = yData_2;
        this.yData3 = yData_3;
        this.yData4 = yData_4;
        this.mChart = chart;

        // The listener only unregisters itself after the first layout pass, and only on API 16 and
        // later, where removeOnGlobalLayoutListener exists.
        final ViewTreeObserver vto = this.getViewTreeObserver();
        if (vto.isAlive()) {
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            });
        }
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        @SuppressLint("SimpleDateFormat") SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        // Truncates the entry's x to an index, so chart x values must be positions 0, 1, 2 and so
        // on into timeHistory and each series, not timestamps; an x of 3.7 reads index 3.
        int xValue_i = (int)e.getX();

        // Throws IndexOutOfBoundsException if timeHistory or a shown series has no entry at this
        // index.
        long xValue_sec = timeHistory.get(xValue_i);
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(xValue_sec * 1000);
        String time = dateFormat.format(mCalendar.getTime());

        tv_selected_title.setText(String.format("%s :   %s",label_x, ConvertTimestampToTime(xValue_sec)));

        if(show1) setMarkerLabel(tv_value1, label_y1, yData1.get(xValue_i).getY());
        if(show2) setMarkerLabel(tv_value2, label_y2, yData2.get(xValue_i).getY());
        if(show3) setMarkerLabel(tv_value3, label_y3, yData3.get(xValue_i).getY());
        // The fourth series ignores markerViewType and is always shown as a plain number.
        if(show4) setMarkerLabelAsNumber(tv_value4, label_y4, yData4.get(xValue_i).getY());

        // MarkerView's refreshContent re-measures and lays out the view, so it must run after the
        // texts change or the marker keeps its old size.
        super.refreshContent(e, highlight);
    }

    /**
     * Writes label, colon and value; type 1 passes the value through cryptoConvert.getHashrate
     * with the units chosen in the constructor, and type 2 rounds to six decimals, so 0.1234567
     * prints as 0.123457.
     */
    private void setMarkerLabel(TextView textView, String string, float Y){
        switch (markerViewType){
            case 0:
            default:
                setMarkerLabelAsNumber(textView, string, Y);
                break;
            case 1:
                textView.setText(String.format("%s :   %s",string, cryptoConvert.getHashrate(Y, hashrateUnits)));
                break;
            case 2:
                textView.setText(String.format("%s :   %.6f",string,Y));
                break;
        }
    }
    /**
     * Hands the value to cryptoConvert.double2String with the fixed arguments 0.001, 0 and true.
     */
    private void setMarkerLabelAsNumber(TextView textView, String string, float Y){
        textView.setText(String.format("%s :   %s",string, cryptoConvert.double2String(Y, 0.001, 0, true)));
    }

    /**
     * Treats the timestamp as seconds and formats it in the device's default time zone; 90 s
     * becomes 90000 ms before formatting.
     */
    private String ConvertTimestampToTime(long timestamp){
        java.util.Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getDefault());
        calendar.setTimeInMillis(timestamp * 1000);
        return DateFormat.format("yyyy-MM-dd HH:mm", calendar.getTime()).toString();
    }
    /**
     * This override and the ones below only delegate to MarkerView and change no behaviour.
     */
    @Override
    public void setOffset(MPPointF offset) {
        super.setOffset(offset);
    }

    @Override
    public void setOffset(float offsetX, float offsetY) {
        super.setOffset(offsetX, offsetY);
    }

    @Override
    public MPPointF getOffset() {
        return super.getOffset();
    }

    @Override
    public void setChartView(Chart chart) {
        super.setChartView(chart);
    }

    @Override
    public Chart getChartView() {
        return super.getChartView();
    }

    @Override
    public MPPointF getOffsetForDrawingAtPoint(float posX, float posY) {
        return super.getOffsetForDrawingAtPoint(posX, posY);
    }

    // Flips the marker to the left of the point when it lies in the right half of the chart
    @SuppressLint("RtlHardcoded")
    @Override
    public void draw(Canvas canvas, float posX, float posY) {
        Context context = getContext();
        if (context == null) return;
        int width = 0;
        // If the clip bounds cannot be read, width stays 0, so any point with positive x flips to
        // the left.
        try{width = canvas.getClipBounds().width();}catch (Exception ignored){}
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            int mWidth = getWidth();
            // With a 1000 px clip and a 300 px marker, x 700 moves to 400 so the marker ends at
            // the point, while x 400 stays at 400.
            if (posX > width / 2) {
                posX = posX - mWidth;
            }
            // Saving and restoring the canvas keeps the translation from carrying into the chart's
            // later drawing.
            int saveId = canvas.save();
            // Clamping x at 0 keeps a marker wider than the space left of the point on screen; the
            // top sits 100 px down whatever posY is.
            canvas.translate(Math.max(0, posX), 100);
            draw(canvas);
            canvas.restoreToCount(saveId);
        } else {
            int mWidth = getWidth();
            if (posX > width/2 ) {
                posX = posX - mWidth;
            }
            int saveId = canvas.save();
            canvas.translate(Math.max(0, posX), 100);
            draw(canvas);
            canvas.restoreToCount(saveId);
        }
    }
}
