package com.jalrolix.bss.viettelpos.vtc.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.fragment.supportChannel.FragmentPostDetail;
import com.jalrolix.bss.viettelpos.vtc.fragment.target.TargetDetailActivity;
import com.jalrolix.bss.viettelpos.vtc.fragment.target.TargetSearchActivity;
import com.jalrolix.bss.viettelpos.vtc.fragment.target.TargetViewChartActivity;
import com.jalrolix.bss.viettelpos.vtc.fragment.target.WarningActivity;
import com.jalrolix.bss.viettelpos.vtc.start.UserFlow;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import gateway.standin.GatewayStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Targets (Home tile) and help documents (Home tile). */
@RunWith(RobolectricTestRunner.class)
public class SupportAndTargetJobsTest {
    @Rule
    public TemporaryFolder files = new TemporaryFolder();

    private GatewayStandIn gw;

    @Before
    public void up() {
        gw = LauncherFlow.gateway();
    }

    @After
    public void down() {
        UserFlow.stop(gw);
    }

    @Test
    public void targetDashboardOpensTheReportOfAUnit() {
        gw.reply("getGeneralTarget", "<return><errorCode>0</errorCode><listTargetResult><receiverCode>PNP</receiverCode>"
                + "<rank>2</rank><totalScore>87.5</totalScore><branchCode>PNP</branchCode></listTargetResult></return>");
        gw.reply("getTargetReport", "<return><errorCode>0</errorCode><receiverCode>PNP</receiverCode><rank>2</rank>"
                + "<totalScore>87.5</totalScore><data><targetName>New FTTH</targetName><targetProfileId>5</targetProfileId>"
                + "<resultMonth>40</resultMonth><targetValues>50</targetValues><assignmentType>1</assignmentType></data>"
                + "<data><targetName>Mobile</targetName><targetProfileId>6</targetProfileId><assignmentType>1</assignmentType>"
                + "</data></return>");
        MainActivity main = LauncherFlow.start();
        LauncherFlow.click(main, R.id.ll_target);
        LauncherFlow.waitShown(main, "87.5");
        assertEquals("1001", gw.lastRequest("getGeneralTarget").param("staffId"));
        LauncherFlow.clickAround(main.getWindow().getDecorView(), main.getString(R.string.string_view));
        LauncherFlow.waitForRequest(gw, "getTargetReport");
        assertEquals("PNP", gw.lastRequest("getTargetReport").param("province"));
        Intent next = LauncherFlow.started(main, TargetDetailActivity.class);
        assertEquals(2, ((java.util.List<?>) next.getSerializableExtra("report_data")).size());
    }

    @Test
    public void helpDocumentIsFoundReadAndItsAttachmentDownloaded() throws Exception {
        gw.reply("searchDocument", "<return><errorCode>0</errorCode><lstData><id>3</id><documentTitle>How to pay</documentTitle>"
                + "<content>Steps</content><contentHtml>&lt;p&gt;Steps&lt;/p&gt;</contentHtml><createTime>2026-12-01</createTime>"
                + "<lstFileAttachId>9</lstFileAttachId><lstFileAttachName>guide.pdf</lstFileAttachName></lstData></return>");
        Files.write(new File(files.getRoot(), "guide.pdf").toPath(), "%PDF".getBytes(StandardCharsets.UTF_8));
        gw.serveFiles(files.getRoot());
        MainActivity main = LauncherFlow.start();
        LauncherFlow.click(main, R.id.ll_support_channel);
        LauncherFlow.waitShown(main, "How to pay");
        GatewayStandIn.Request sent = gw.lastRequest("searchDocument");
        assertEquals("0", sent.param("page"));
        assertEquals("10", sent.param("size"));
        LauncherFlow.clickAround(main.getWindow().getDecorView(), "How to pay");
        LauncherFlow.waitShown(main, "guide.pdf");
        assertTrue(LauncherFlow.current(main) instanceof FragmentPostDetail);
        LauncherFlow.clickAround(main.getWindow().getDecorView(), "guide.pdf");
        LauncherFlow.waitFor(new LauncherFlow.Check() {
            public boolean done() {
                return ShadowToast.getLatestToast() != null;
            }
        });
        assertEquals(main.getString(R.string.download_success), ShadowToast.getTextOfLatestToast());
        File saved = new File(Environment.getExternalStorageDirectory(), "mBCCS_VTC/guide.pdf");
        assertEquals("%PDF", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
    }

    /** The open help document, rebuilt as Android does when it starts the app's process afresh, shows the same document. */
    @Test
    public void helpDocumentIsShownAgainAfterTheAppIsRestored() throws Exception {
        gw.reply("searchDocument", "<return><errorCode>0</errorCode><lstData><id>3</id><documentTitle>How to pay</documentTitle>"
                + "<contentHtml>&lt;p&gt;Steps&lt;/p&gt;</contentHtml><createTime>2026-12-01</createTime></lstData></return>");
        MainActivity main = LauncherFlow.start();
        LauncherFlow.click(main, R.id.ll_support_channel);
        LauncherFlow.waitShown(main, "How to pay");
        LauncherFlow.clickAround(main.getWindow().getDecorView(), "How to pay");
        LauncherFlow.waitShown(main, "2026-12-01");
        android.os.Bundle state = new android.os.Bundle();
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(main, state);
        // a new process starts with the screen's static fields unset
        for (java.lang.reflect.Field f : FragmentPostDetail.class.getDeclaredFields()) {
            if (java.lang.reflect.Modifier.isStatic(f.getModifiers()) && !f.getType().isPrimitive()) {
                f.setAccessible(true);
                f.set(null, null);
            }
        }
        MainActivity again = Robolectric.buildActivity(MainActivity.class, main.getIntent()).setup(state).get();
        LauncherFlow.settle();
        assertTrue(LauncherFlow.current(again) instanceof FragmentPostDetail);
        LauncherFlow.waitShown(again, "2026-12-01");
    }

    /** Home's target tile -> search. */
    private static Activity openSearch() {
        MainActivity main = LauncherFlow.start();
        LauncherFlow.click(main, R.id.ll_target);
        LauncherFlow.click(main, R.id.btn_search);
        Activity search = Robolectric.buildActivity(TargetSearchActivity.class,
                LauncherFlow.started(main, TargetSearchActivity.class)).setup().get();
        LauncherFlow.settle();
        return search;
    }

    /** Search -> the report that its reply opens. */
    private Activity searchReport(Activity search) {
        LauncherFlow.click(search, R.id.btn_search_target);
        LauncherFlow.waitForRequest(gw, "getTargetReport");
        Activity report = Robolectric.buildActivity(TargetDetailActivity.class,
                LauncherFlow.started(search, TargetDetailActivity.class)).setup().get();
        LauncherFlow.settle();
        return report;
    }

    /** In target mode the search needs a target; with one picked, its report's bar keeps Filter and Home whole beside it. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void targetSearchNeedsATargetInTargetMode() {
        gw.reply("getGeneralTarget", "<return><errorCode>0</errorCode></return>");
        gw.reply("getTarget", "<return><errorCode>0</errorCode><listTarget><targetId>5</targetId>"
                + "<targetName>Prepaid top-up revenue of the month</targetName></listTarget></return>");
        gw.reply("getTargetReport", "<return><errorCode>0</errorCode><listTargetResult><receiverCode>PNP</receiverCode>"
                + "<data><targetName>Prepaid top-up</targetName><assignmentType>1</assignmentType></data></listTargetResult></return>");
        Activity search = openSearch();
        // the first tap on the date box opens its picker
        UserFlow.tap(search.findViewById(R.id.edt_search_date));
        assertTrue(ShadowDialog.getLatestDialog() instanceof DatePickerDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        LauncherFlow.click(search, R.id.radio_target);
        LauncherFlow.click(search, R.id.btn_search_target);
        assertTrue(LauncherFlow.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                search.getString(R.string.pleasse_select_target)));
        assertNull(gw.lastRequest("getTargetReport"));
        ShadowDialog.getLatestDialog().dismiss();

        UserFlow.pick((Spinner) search.findViewById(R.id.spinner_search_target), 1);
        Activity report = searchReport(search);
        View bar = report.getActionBar().getCustomView();
        View target = ((Spinner) bar.findViewById(R.id.spinner_search_target)).getSelectedView();
        for (View v : new View[]{bar.findViewById(R.id.tv_filter_target_result), bar.findViewById(R.id.btnHome),
                target.findViewById(R.id.tv_spin_task_item)}) {
            TextView word = (TextView) v;
            assertTrue(word.getText() + " is off the bar",
                    word.isShown() && word.getRight() <= ((View) word.getParent()).getWidth());
            assertEquals(word.getText() + " breaks over lines", 1, word.getLineCount());
        }
    }

    /** Unit mode searches the picked centre; in Khmer its report's bar shows the unit code whole beside a two-digit rank, and its open list reads. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void unitSearchOpensTheCentresReport() {
        gw.reply("getGeneralTarget", "<return><errorCode>0</errorCode></return>");
        gw.reply("getBranch", "<return><errorCode>0</errorCode><province><provinceCode>KAM</provinceCode></province></return>");
        gw.reply("getCenterOfBranch", "<return><errorCode>0</errorCode><listCenter><shopCode>KAM-C12</shopCode></listCenter>"
                + "<listCenter><shopCode>KAM-C13</shopCode></listCenter></return>");
        gw.reply("getTargetReport", "<return><errorCode>0</errorCode><receiverCode>KAM-C12</receiverCode><rank>11</rank>"
                + "<totalScore>64.75</totalScore><data><targetName>New FTTH</targetName><assignmentType>1</assignmentType></data></return>");
        Activity search = openSearch();
        LauncherFlow.click(search, R.id.radio_object);
        UserFlow.pick((Spinner) search.findViewById(R.id.spinner_search_branch), 1);
        LauncherFlow.waitForRequest(gw, "getCenterOfBranch");
        LauncherFlow.settle();
        UserFlow.pick((Spinner) search.findViewById(R.id.spinner_search_center), 1);
        Activity report = searchReport(search);
        assertEquals("KAM-C12", gw.lastRequest("getTargetReport").param("center"));
        Spinner units = (Spinner) report.getActionBar().getCustomView().findViewById(R.id.spinner_search_target);
        TextView unit = (TextView) units.getSelectedView().findViewById(R.id.tv_spin_task_item);
        assertEquals("KAM-C12", unit.getText().toString());
        assertEquals("the unit code is cut", 0, unit.getLayout().getEllipsisCount(0));
        UserFlow.tap(units);
        ListView open = ((ListPopupWindow) ReflectionHelpers.getField(units, "mPopup")).getListView();
        View popup = open.getRootView();
        Bitmap back = Bitmap.createBitmap(popup.getWidth(), popup.getHeight(), Bitmap.Config.ARGB_8888);
        popup.draw(new Canvas(back));
        int row = ((TextView) open.getChildAt(1).findViewById(R.id.tv_spin_task_item)).getCurrentTextColor();
        // beside the rows' words, where only the list's background shows
        double ground = Color.luminance(back.getPixel(popup.getWidth() * 7 / 8, popup.getHeight() / 2));
        assertTrue("rows of the open list can't be read", (ground + 0.05) / (Color.luminance(row) + 0.05) >= 4.5);
    }

    /** Dashboard -> view -> the report of unit PNP, whose reply carries outer before its data. */
    private Activity openUnitReport(String outer) {
        gw.reply("getGeneralTarget", "<return><errorCode>0</errorCode><listTargetResult><receiverCode>PNP</receiverCode>"
                + "<rank>2</rank><totalScore>87.5</totalScore><branchCode>PNP</branchCode></listTargetResult></return>");
        gw.reply("getTargetReport", "<return><errorCode>0</errorCode><receiverCode>PNP</receiverCode><rank>2</rank>"
                + "<totalScore>87.5</totalScore>" + outer + "<data><targetName>New FTTH</targetName>"
                + "<targetProfileId>5</targetProfileId><assignmentType>1</assignmentType></data></return>");
        MainActivity main = LauncherFlow.start();
        LauncherFlow.click(main, R.id.ll_target);
        LauncherFlow.waitShown(main, "87.5");
        LauncherFlow.clickAround(main.getWindow().getDecorView(), main.getString(R.string.string_view));
        Activity report = Robolectric.buildActivity(TargetDetailActivity.class,
                LauncherFlow.started(main, TargetDetailActivity.class)).setup().get();
        LauncherFlow.settle();
        return report;
    }

    @Test
    public void unitsOfATargetAreSortedByScore() {
        Activity report = openUnitReport("");
        gw.reply("getTargetReport", "<return><errorCode>0</errorCode>" + unit("PNP-C1", "90") + unit("PNP-C2", "70") + "</return>");
        UserFlow.tap(LauncherFlow.inRow(report, R.id.list_target_report, R.id.item_tv_name));
        LauncherFlow.waitShown(report, "PNP-C2");
        UserFlow.tap(report.getActionBar().getCustomView().findViewById(R.id.tv_filter_target_result));
        Dialog sort = ShadowDialog.getLatestDialog();
        UserFlow.tap(sort.findViewById(R.id.ll_sort_by_score));
        UserFlow.tap(sort.findViewById(R.id.ll_sort_order_asc));
        UserFlow.tap(sort.findViewById(R.id.btnRight));
        LauncherFlow.idle();
        assertEquals("PNP-C2", ((TextView) LauncherFlow.inRow(report, R.id.list_target_report, R.id.item_tv_name)).getText().toString());
    }

    private static String unit(String code, String score) {
        return "<listTargetResult><receiverCode>" + code + "</receiverCode><totalScore>" + score + "</totalScore>"
                + "<data><targetName>New FTTH</targetName><targetProfileId>5</targetProfileId><assignmentType>1</assignmentType>"
                + "</data></listTargetResult>";
    }

    @Test
    public void trendChartOfATargetIsShown() {
        gw.reply("getTargetGrapth", "<return><errorCode>0</errorCode><currentMonth><createDatetime>01/12/2026</createDatetime>"
                + "<resultDay>4</resultDay></currentMonth><currentMonth><createDatetime>02/12/2026</createDatetime>"
                + "<resultDay>6</resultDay></currentMonth><lastMonth><createDatetime>01/11/2026</createDatetime>"
                + "<resultDay>3</resultDay></lastMonth></return>");
        Activity report = openUnitReport("");
        LauncherFlow.click(report, R.id.ll_view_chart);
        LauncherFlow.waitForRequest(gw, "getTargetGrapth");
        assertEquals("5", gw.lastRequest("getTargetGrapth").param("targetId"));
        assertEquals("PNP", gw.lastRequest("getTargetGrapth").param("receiverCode"));
        Activity chart = Robolectric.buildActivity(TargetViewChartActivity.class,
                LauncherFlow.started(report, TargetViewChartActivity.class)).setup().get();
        LauncherFlow.waitShown(chart, "New FTTH");
    }

    @Test
    public void warningsOfAUnitAreListed() {
        gw.reply("getWarningTargetDetail", "<return><errorCode>0</errorCode><listTargetWarning><targetName>New FTTH</targetName>"
                + "<description>Below plan for 3 days</description><typeWarning>2</typeWarning></listTargetWarning></return>");
        Activity report = openUnitReport("<isWarning>true</isWarning><listTargetWarning>5</listTargetWarning>");
        LauncherFlow.click(report, R.id.img_warning);
        LauncherFlow.waitForRequest(gw, "getWarningTargetDetail");
        assertEquals("5", gw.lastRequest("getWarningTargetDetail").param("targetId"));
        Activity warnings = Robolectric.buildActivity(WarningActivity.class,
                LauncherFlow.started(report, WarningActivity.class)).setup().get();
        LauncherFlow.waitShown(warnings, "Below plan for 3 days");
    }

    /** A target whose plan is 0 (written "0") reads 0.00% on the report's header and on its rows. */
    @Test
    public void targetWithAZeroPlanReadsNoPercentage() {
        gw.reply("getGeneralTarget", "<return><errorCode>0</errorCode></return>");
        gw.reply("getTarget", "<return><errorCode>0</errorCode><listTarget><targetId>5</targetId>"
                + "<targetName>New FTTH</targetName></listTarget></return>");
        gw.reply("getTargetReport", "<return><errorCode>0</errorCode>" + planned("PNP", "1", "0") + planned("PNP-C1", "2", "0")
                + "</return>");
        Activity search = openSearch();
        LauncherFlow.click(search, R.id.radio_target);
        UserFlow.pick((Spinner) search.findViewById(R.id.spinner_search_target), 1);
        Activity report = searchReport(search);
        assertEquals("0.00%", ReflectionHelpers.getField(report.findViewById(R.id.target_pie_chart), "centerText").toString());
        assertEquals("0.00%", ReflectionHelpers.getField(
                LauncherFlow.inRow(report, R.id.list_target_report, R.id.item_pie_chart), "centerText").toString());
    }

    /** A unit's row of target 5 with a month result of 40 against plan. */
    private static String planned(String code, String assignment, String plan) {
        return "<listTargetResult><receiverCode>" + code + "</receiverCode><rank>1</rank><totalScore>50</totalScore>"
                + "<data><targetName>New FTTH</targetName><targetProfileId>5</targetProfileId><resultMonth>40</resultMonth>"
                + "<targetValues>" + plan + "</targetValues><assignmentType>" + assignment + "</assignmentType></data>"
                + "</listTargetResult>";
    }

    @Test
    public void unitsOfATargetAreSortedByDayResult() {
        Activity report = openUnitReport("");
        gw.reply("getTargetReport", "<return><errorCode>0</errorCode>" + ranked("PNP-C1", "1", "") + ranked("PNP-C2", "2", "7")
                + "</return>");
        UserFlow.tap(LauncherFlow.inRow(report, R.id.list_target_report, R.id.item_tv_name));
        LauncherFlow.waitShown(report, "PNP-C2");
        UserFlow.tap(report.getActionBar().getCustomView().findViewById(R.id.tv_filter_target_result));
        Dialog sort = ShadowDialog.getLatestDialog();
        UserFlow.tap(sort.findViewById(R.id.ll_sort_by_perform));
        UserFlow.tap(sort.findViewById(R.id.ll_sort_order_des));
        UserFlow.tap(sort.findViewById(R.id.btnRight));
        LauncherFlow.idle();
        assertEquals("PNP-C2", ((TextView) LauncherFlow.inRow(report, R.id.list_target_report, R.id.item_tv_name)).getText().toString());
    }

    /** A unit of rank rank; an empty day is a unit that has no result of the day yet. */
    private static String ranked(String code, String rank, String day) {
        return "<listTargetResult><receiverCode>" + code + "</receiverCode><rank>" + rank + "</rank><totalScore>60</totalScore>"
                + "<data><targetName>New FTTH</targetName><targetProfileId>5</targetProfileId><assignmentType>1</assignmentType>"
                + (day.isEmpty() ? "" : "<resultDay>" + day + "</resultDay>") + "</data></listTargetResult>";
    }

    /** In a target's report, a centre opens with every target of it, the first one too. */
    @Test
    public void centreOfATargetListsAllItsTargets() {
        gw.reply("getGeneralTarget", "<return><errorCode>0</errorCode></return>");
        gw.reply("getTarget", "<return><errorCode>0</errorCode><listTarget><targetId>5</targetId>"
                + "<targetName>New FTTH</targetName></listTarget></return>");
        gw.reply("getTargetReport", "<return><errorCode>0</errorCode>" + planned("PNP", "1", "50") + planned("PNP-C1", "2", "50")
                + "</return>");
        Activity search = openSearch();
        LauncherFlow.click(search, R.id.radio_target);
        UserFlow.pick((Spinner) search.findViewById(R.id.spinner_search_target), 1);
        Activity report = searchReport(search);
        gw.reply("getTargetReport", "<return><errorCode>0</errorCode><receiverCode>PNP-C1</receiverCode><rank>1</rank>"
                + "<totalScore>50</totalScore><data><targetName>New FTTH</targetName><targetProfileId>5</targetProfileId>"
                + "<assignmentType>2</assignmentType></data><data><targetName>Mobile</targetName><targetProfileId>6</targetProfileId>"
                + "<assignmentType>2</assignmentType></data></return>");
        UserFlow.tap(LauncherFlow.inRow(report, R.id.list_target_report, R.id.item_tv_name));
        LauncherFlow.waitShown(report, "Mobile");
        assertEquals("New FTTH", ((TextView) LauncherFlow.inRow(report, R.id.list_target_report, R.id.item_tv_name)).getText().toString());
    }

    /** After a second page of help documents, a new word searches from the first page and shows only what it finds. */
    @Test
    public void newWordAfterAnotherPageSearchesAfresh() {
        StringBuilder page = new StringBuilder("<return><errorCode>0</errorCode>");
        for (int i = 1; i <= 10; i++) {
            page.append(post("Guide " + i));
        }
        gw.reply("searchDocument", page + "</return>");
        MainActivity main = LauncherFlow.start();
        LauncherFlow.click(main, R.id.ll_support_channel);
        LauncherFlow.waitShown(main, "Guide 1");
        gw.reply("searchDocument", "<return><errorCode>0</errorCode>" + post("Guide 11") + "</return>");
        RecyclerView list = (RecyclerView) main.findViewById(R.id.recycler_view_post);
        list.scrollBy(0, 10000);
        LauncherFlow.waitFor(() -> "1".equals(gw.lastRequest("searchDocument").param("page")) && UserFlow.handled());
        gw.reply("searchDocument", "<return><errorCode>0</errorCode>" + post("How to pay") + "</return>");
        ((TextView) main.findViewById(R.id.auto_text_search)).setText("pay");
        LauncherFlow.waitFor(() -> "pay".equals(gw.lastRequest("searchDocument").param("keyword")) && UserFlow.handled());
        assertEquals("0", gw.lastRequest("searchDocument").param("page"));
        assertEquals(1, list.getAdapter().getItemCount());
        LauncherFlow.waitShown(main, "How to pay");
    }

    private static String post(String title) {
        return "<lstData><id>3</id><documentTitle>" + title + "</documentTitle><content>Steps</content>"
                + "<createTime>2026-12-01</createTime></lstData>";
    }

    /** Help documents open again after the screen turns, their list rebuilt. */
    @Test
    public void helpDocumentsOpenAgainAfterTheScreenTurns() {
        gw.reply("searchDocument", "<return><errorCode>0</errorCode>" + post("How to pay") + "</return>");
        MainActivity main = LauncherFlow.start();
        LauncherFlow.click(main, R.id.ll_support_channel);
        LauncherFlow.waitShown(main, "How to pay");
        android.os.Bundle state = new android.os.Bundle();
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(main, state);
        MainActivity turned = Robolectric.buildActivity(MainActivity.class, main.getIntent()).setup(state).get();
        LauncherFlow.settle();
        LauncherFlow.waitShown(turned, "How to pay");
    }
}
