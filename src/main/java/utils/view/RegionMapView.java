/*
 * Draws a region map parsed from a vector XML resource, scaled to fit the view width, with line
 * names overlaid and regions recoloured per line. A background thread started at construction
 * parses each path element into a RegionItemBean, collects the overall bounds and indexes items by
 * their path-data string. onMeasure turns those bounds into the scale that onDraw and touch
 * handling both use. initLineInfo recolours the regions whose keys each line lists, and on its
 * first call starts a second thread that places each line's name at the mean centre of its
 * regions. View updates from these paths are posted to a main-looper Handler.
 */
package utils.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.ArrayMap;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.graphics.PathParser;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.bean.CuboidBean;
import cn.bralevik.com.myapplication.bean.RegionItemBean;
import cn.bralevik.com.myapplication.dao.EarlyWarningsDao;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class RegionMapView extends View {

    private Paint paint;
    private List<RegionItemBean> itemList;
    private RectF totalRect;
    private Context context;
    private int[] colorArray = new int[]{0xff239bd7, 0xff30a9e5, 0xff80cbf1, 0xffffffff};
    private RegionItemBean select;
    private float scale = 1.0f, localx = 0, localy = 0;
    private int count = 0;
    /**
     * Keyed by the exact pathData string of each path; the coordinate lists in line data are
     * looked up here, so a key must match the resource text character for character.
     */
    public ArrayMap<String, RegionItemBean> proviceItemArrayMap = new ArrayMap<>();
    private Handler handler;
    private List<EarlyWarningsDao.EarlyWarningsData.LinesData> linesDataList;
    /**
     * Guards loadLineNameThread, since a Thread object can be started only once and a second start
     * throws IllegalThreadStateException.
     */
    private boolean isFirst;
    private List<CuboidBean> cuboidBeanList;



    public RegionMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RegionMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only the two-argument constructor runs this, so the paint, lists, handler and background
     * load are set up only for instances built through it.
     */
    private void init(Context context) {
        this.context = context;
        paint = new Paint();
        paint.setAntiAlias(true);
        itemList = new ArrayList<>();
        cuboidBeanList = new ArrayList();
        handler = new Handler(Looper.getMainLooper());
        isFirst = true;
        // loadThread is a field initialiser, so it already exists when the constructor body
        // reaches this call.
        loadThread.start();
    }
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Scale maps the map's own coordinate space onto the view width: a 540-wide map in a
        // 1080px view gives scale 2.0. Before loading finishes totalRect is null and the previous
        // scale, initially 1.0, stays.
        if (totalRect != null) {
            scale = (float)((double)width / totalRect.width());
        }
        setMeasuredDimension(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
    public void initLineInfo(List<EarlyWarningsDao.EarlyWarningsData.LinesData> linesDataList){
        if (isFirst){
            isFirst =false;
            // The list is stored before the thread starts because the thread reads this field.
            this.linesDataList = linesDataList;
            loadLineNameThread.start();
        }
        for (int i = 0; i < linesDataList.size(); i++) {
            // Each line gets a grade drawn at random from 1 to 4, and that grade picks one of four
            // risk colours for all of its coordinate keys.
            int grade = new Random().nextInt(4) + 1;
            if (linesDataList.get(i).getCoordinates()!=null){
                List<String> texts = linesDataList.get(i).getCoordinates();
                for (int a = 0; a < texts.size(); a++) {
                    String key = texts.get(a);
                    // A key absent from the map throws here; the exception is caught per key, so
                    // the remaining keys are still coloured.
                    try {
                        if (grade == 1) {
                            proviceItemArrayMap.get(key).setDrawColor(getResources().getColor(R.color.high_risk));
                        }
                        if (grade == 2) {
                            proviceItemArrayMap.get(key).setDrawColor(getResources().getColor(R.color.low_risk));
                        }
                        if (grade == 3) {
                            proviceItemArrayMap.get(key).setDrawColor(getResources().getColor(R.color.safety));
                        }
                        if (grade == 4) {
                            proviceItemArrayMap.get(key).setDrawColor(getResources().getColor(R.color.very_safe));
                        }
                    } catch (Exception e) {
                        e.getMessage();
                    }
                }
            }
        }
        // Posting to the main looper lets this run from any thread, and requestLayout reruns
        // onMeasure so the scale is refreshed too.
        handler.post(new Runnable() {
            @Override
            public void run() {
                requestLayout();
                invalidate();
            }
        });

    }
    public void notifyView(){
        handler.post(new Runnable() {
            @Override
            public void run() {
                requestLayout();
                invalidate();
            }
        });
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touch points are divided by scale to get back to map coordinates: at scale 2.0 a touch
        // at (200, 300) tests (100, 150).
        handleTouch(event.getX() / scale, event.getY() / scale);
        return super.onTouchEvent(event);
    }

    private void handleTouch(float x, float y) {
        localx = x;
        localy = y;
        if (itemList == null) {
            return;
        }
        RegionItemBean touchItem = null;
        // Every item is tested and the last hit in list order wins, so overlapping paths resolve
        // to the one parsed later.
        for (RegionItemBean item : itemList) {
            if (item.isTouch(x, y)) {
                touchItem = item;
            }
        }
        if (touchItem != null) {
            select = touchItem;
            postInvalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (itemList != null) {
            // The canvas is scaled once, so items and labels are both drawn in map coordinates.
            canvas.save();
            canvas.scale(scale, scale);
            for (int i = 0; i < itemList.size(); i++) {
                itemList.get(i).drawItem(canvas, paint, false);
            }
            if (cuboidBeanList != null){
                for (int i = 0; i < cuboidBeanList.size(); i++) {
                    drawLineName(canvas,paint,cuboidBeanList.get(i));
                }
            }
        }
    }

    private Thread loadThread = new Thread() {
        public void run() {
            InputStream inputStream = context.getResources().openRawResource(R.raw.ic_yuanqu);
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            try {
                DocumentBuilder builder = factory.newDocumentBuilder();
                Document document = builder.parse(inputStream);
                Element element = document.getDocumentElement();
                NodeList list = element.getElementsByTagName("path");
                List<RegionItemBean> itemList = new ArrayList<>();
                // -1 marks a bound not yet set. The first path seeds each extreme and later paths
                // widen it with min or max, so lefts of 10 then 4 leave sleft at 4.
                float sleft = -1, stop = -1, sright = -1, sbottom = -1;
                for (int i = 0; i < list.getLength(); i++) {
                    Element item = (Element) list.item(i);
                    String pathData = item.getAttribute("android:pathData");
                    String colorStr = item.getAttribute("android:fillColor");
                    // pathData uses the Android vector path syntax, which PathParser turns into a
                    // Path; computeBounds with exact set to true gives the tight box stored on the
                    // item.
                    Path path = PathParser.createPathFromPathData(pathData);
                    RegionItemBean itemBean = new RegionItemBean(path);
                    int c = Color.parseColor(colorStr);
                    itemBean.setDrawColor(c);
                    RectF rectF = new RectF();
                    path.computeBounds(rectF, true);
                    itemBean.setLeft(rectF.left);
                    itemBean.setTop(rectF.top);
                    itemBean.setRight(rectF.right);
                    itemBean.setBottom(rectF.bottom);
                    itemBean.setPathData(pathData);
                    if (sleft == -1) {
                        sleft = rectF.left;
                    } else {
                        sleft = Math.min(sleft, rectF.left);
                    }
                    if (sright == -1) {
                        sright = rectF.right;
                    } else {
                        sright = Math.max(sright, rectF.right);
                    }
                    if (stop == -1) {
                        stop = rectF.top;
                    } else {
                        stop = Math.min(stop, rectF.top);
                    }
                    if (sbottom == -1) {
                        sbottom = rectF.bottom;
                    } else {
                        sbottom = Math.max(sbottom, rectF.bottom);
                    }
                    itemList.add(itemBean);
                    proviceItemArrayMap.put(pathData, itemBean);
                }
                // The list is filled locally and swapped in by one reference assignment rather
                // than grown in place on the shared field.
                RegionMapView.this.itemList = itemList;
                totalRect = new RectF(sleft, stop, sright, sbottom);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        requestLayout();
                        invalidate();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private Thread loadLineNameThread = new Thread(){
        public void run() {
            try {
                List<EarlyWarningsDao.EarlyWarningsData.LinesData> dataList = new ArrayList<>();
                for (int i = 0; i < linesDataList.size(); i++) {
                    linesDataList.get(i).getGrade();
                    String name = linesDataList.get(i).getLineName();
                    String lineId = linesDataList.get(i).get$id();
                    CuboidBean cuboidBean = new CuboidBean();
                    // Lines without coordinates get no label. A missing key throws, and because
                    // the catch sits outside the loop, no later line is labelled.
                    if (linesDataList.get(i).getCoordinates()!=null){
                        List<String> texts = linesDataList.get(i).getCoordinates();
                        float countx = 0f,county = 0f;
                        for (int a = 0; a < texts.size(); a++) {
                            String key = texts.get(a);
                            // Each region contributes its bounding-box centre: regions centred at
                            // (10, 20) and (30, 40) sum to (40, 60), and the label lands at (20,
                            // 30).
                            countx += (proviceItemArrayMap.get(key).getLeft()+proviceItemArrayMap.get(key).getRight())/2f;
                            county += (proviceItemArrayMap.get(key).getTop()+proviceItemArrayMap.get(key).getBottom())/2f;
                            //取得其中心点坐标
                            if (a == texts.size()-1){
                                cuboidBean.setLineId(lineId);
                                cuboidBean.setLineName(name);
                                // The summed centres are divided by the number of coordinates,
                                // so the label sits at their mean.
                                cuboidBean.setX(countx/texts.size());
                                cuboidBean.setY(county/texts.size());
                                cuboidBeanList.add(cuboidBean);
                            }
                        }
                    }
                }
            }catch (Exception e){
                e.getMessage();
            }
            // The redraw is posted even when labelling stopped early, so labels added before the
            // exception still appear.
            handler.post(new Runnable(){
                public void run() {
                    requestLayout();
                    invalidate();
                }
            });
        }
    };
    /**
     * Text is drawn with the shared paint at size 20 in map coordinates, so the canvas scale
     * enlarges it along with the map; beans without a name are skipped.
     */
    public void drawLineName(Canvas canvas, Paint paint, CuboidBean cuboidBean) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#404A64"));
        paint.setTextSize(20);//字体大小
        if (cuboidBean.getLineName() != null){
            canvas.drawText(cuboidBean.getLineName(),cuboidBean.getX(),cuboidBean.getY(),paint);
        }
    }

}
