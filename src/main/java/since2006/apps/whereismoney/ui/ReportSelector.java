/*
 * Shows one yearly chart chosen by chartType: monthly expense, monthly income, or both compared.
 * onCreate reads the type from the "CHART_TYPE" extra, starts at the current year and wires the
 * prev, next and range buttons. refreshChart then queries the report content URI for that year,
 * reads twelve monthly values and a total per series, and builds a chart that replaces the
 * contents of chartView. The options menu switches the type and resets year from the calendar, or
 * opens ChartBudget or Main.
 */
package since2006.apps.whereismoney.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import java.util.Calendar;

import org.achartengine.GraphicalView;

import since2006.apps.whereismoney.AppConfig;
import since2006.apps.whereismoney.AppLogger;
import since2006.apps.whereismoney.R;

/**
 * 图表选择功能
 * 
 */
public class ReportSelector extends Activity {
    
    /** 当前画面上显示的报表的类型 */
    private String chartType;
    
    /** 当前画面上显示的图表的日曆物件 */
    Calendar calendar;        
    
    /** 当期选择的年 */
    int year;
    
    /** 上一年button */
    private ImageButton prevButton;    
    
    /** 下一年button */
    private ImageButton nextButton;    
    
    /** 显示当期选择的年button */
    private Button rangeButton;
    
    /** 图表显示区 */
    private LinearLayout chartView;
    
    /** 计算最大Y轴值 */
    private static double axisMax(double[] values) {
        // max starts at 0, so all-negative or empty input gives 818. With a largest month of 1200
        // the result is 2018, leaving room above the highest bar.
        double max = 0;
        for (int i=0; i<values.length; i++) {
            if (values[i] > max) {
                max = values[i];
            }
        }
        return max + 818;//增加一个常数值，让最大值不会接近边框
    }
    /**
     * Two-series form: one maximum over both arrays, so both series share one axis.
     */
    private static double axisMax(double[] values1 , double[] values2) {
        double max = 0;
        for (int i=0; i<values1.length; i++) {
            if (values1[i] > max) {
                max = values1[i];
            }
        }
        for (int i=0; i<values2.length; i++) {
            if (values2[i] > max) {
                max = values2[i];
            }
        }
        return max + 818;//增加一个常数值，让最大值不会接近边框
    }
    /**
     * Redraws the chart for the current chartType and year; it must run after onCreate has found
     * rangeButton and chartView.
     */
    final void refreshChart() {

        AppLogger.logVerbose("ReportDateSelector", "populateView");

        String barLabel = null;
        GraphicalView chart = null;
        
        // The range button always shows the selected year, even when no chart is built.
        rangeButton.setText(String.valueOf(year));
        
        // A null or unknown chartType leaves chart null, so the area shown before stays unchanged.
        if ("MONTHLY_EXPENSE".equals(chartType) || "MONTHLY_INCOME".equals(chartType)) {
            //显示每月消费支出情况
            String type = chartType;
            
            AppLogger.logVerbose("ReportDateSelector", "getMonthlyExpense");
            String elem = null;
            // Per the comments below, "0" selects expense and "1" selects income in the report
            // URI.
            if ("MONTHLY_EXPENSE".equals(type)) {
                // 支出
                elem = "0";
            } else if ("MONTHLY_INCOME".equals(type)) {
                // 收入
                elem = "1";
            }
            // The report URI has the form report/01/type/<elem>/date/<year>. Columns 0 to 11 hold
            // the months and column 12 holds the year's total.
            Uri uri = Uri.withAppendedPath(AppConfig.contentUri, "report/01/type/" + elem + "/date/" + String.valueOf(year));
            Cursor data = managedQuery(uri, null, null, null, null);
            // With no row, chart stays null and the previous chart is left on screen.
            if (data.moveToFirst()) {
                double[] values = new double[12];
                values[0] = data.getDouble(0);
                values[1] = data.getDouble(1);
                values[2] = data.getDouble(2);
                values[3] = data.getDouble(3);
                values[4] = data.getDouble(4);
                values[5] = data.getDouble(5);
                values[6] = data.getDouble(6);
                values[7] = data.getDouble(7);
                values[8] = data.getDouble(8);
                values[9] = data.getDouble(9);
                values[10] = data.getDouble(10);
                values[11] = data.getDouble(11);
                double total = data.getDouble(12);

                String title = null;
                String xTitle = null;
                String yTitle = getText(R.string.report_unit_amount).toString();
                barLabel = null;
                
                // Placeholder; both branches replace it with a colour resource.
                int color = 1; 
                if ("MONTHLY_EXPENSE".equals(type)) {
                    title = String.format(getText(R.string.report_monthly_expense).toString(), year);
                    xTitle = getText(R.string.report_unit_month).toString();
                    // The year's total is put into the series label through the resource's format
                    // string.
                    barLabel = String.format(getText(R.string.report_expense_total_amount).toString(), total);
                    color = getResources().getColor(R.color.report_expense);
                } else if ("MONTHLY_INCOME".equals(type)) {
                    title = String.format(getText(R.string.report_monthly_income).toString(), year);
                    xTitle = getText(R.string.report_unit_month).toString();
                    barLabel = String.format(getText(R.string.report_income_total_amount).toString(), total);
                    color = getResources().getColor(R.color.report_income);
                }
                
                org.achartengine.renderer.XYMultipleSeriesRenderer renderer = new org.achartengine.renderer.XYMultipleSeriesRenderer();
                org.achartengine.renderer.SimpleSeriesRenderer r = new org.achartengine.renderer.SimpleSeriesRenderer();
                r.setColor(color);
                renderer.addSeriesRenderer(r);

                renderer.setChartTitle(title);
                renderer.setXTitle(xTitle);
                renderer.setYTitle(yTitle);
                
                renderer.setXAxisMin(0.3);
                renderer.setXAxisMax(12.9);
                renderer.setYAxisMin(0);
                renderer.setYAxisMax(axisMax(values));
                
                renderer.setXLabels(12);
                renderer.setYLabels(10);
                
                renderer.setDisplayChartValues(true);
                renderer.setAxesColor(Color.rgb(0, 0, 0));
                renderer.setLabelsColor(Color.rgb(0, 0, 0));
                renderer.setAntialiasing(true);
                
                
                org.achartengine.model.XYMultipleSeriesDataset dataset = new org.achartengine.model.XYMultipleSeriesDataset();

                org.achartengine.model.CategorySeries ds = new org.achartengine.model.CategorySeries(barLabel); 
                // The twelve values are appended in column order, 0 to 11.
                for (int i=0; i<values.length; i++) {
                    ds.add(values[i]);
                }
                dataset.addSeries(ds.toXYSeries());
                
                
                chart = org.achartengine.ChartFactory.getBarChartView(this, dataset, renderer, org.achartengine.chart.BarChart.Type.DEFAULT);
            }
        } else if ("MONTHLY_COMPARE".equals(chartType)) {
            // 显示每月消费与收入的比较
            chart = buildCompareChart();

        }
        // chartView is cleared and refilled only when a chart was actually built.
        if (chart != null) {
            chartView.removeAllViews();
            chartView.addView(chart);
        }
    }
    
    private GraphicalView buildCompareChart() {
        // One row of 26 columns: 0 to 11 are the expense months, 12 the expense total, 13 to 24
        // the income months, and 25 the income total.
        Uri uri = Uri.withAppendedPath(AppConfig.contentUri, "report/02/" + String.valueOf(year));
        Cursor data = managedQuery(uri, null, null, null, null);
        if (data.moveToFirst()) {
            double[] expenseValues = new double[12];
            expenseValues[0] = data.getDouble(0);
            expenseValues[1] = data.getDouble(1);
            expenseValues[2] = data.getDouble(2);
            expenseValues[3] = data.getDouble(3);
            expenseValues[4] = data.getDouble(4);
            expenseValues[5] = data.getDouble(5);
            expenseValues[6] = data.getDouble(6);
            expenseValues[7] = data.getDouble(7);
            expenseValues[8] = data.getDouble(8);
            expenseValues[9] = data.getDouble(9);
            expenseValues[10] = data.getDouble(10);
            expenseValues[11] = data.getDouble(11);
            double expenseTotal = data.getDouble(12);
            
            double[] incomeValues = new double[12];
            incomeValues[0] = data.getDouble(13);
            incomeValues[1] = data.getDouble(14);
            incomeValues[2] = data.getDouble(15);
            incomeValues[3] = data.getDouble(16);
            incomeValues[4] = data.getDouble(17);
            incomeValues[5] = data.getDouble(18);
            incomeValues[6] = data.getDouble(19);
            incomeValues[7] = data.getDouble(20);
            incomeValues[8] = data.getDouble(21);
            incomeValues[9] = data.getDouble(22);
            incomeValues[10] = data.getDouble(23);
            incomeValues[11] = data.getDouble(24);
            double incomeTotal = data.getDouble(25);

            String chartTitle = String.format(getText(R.string.report_monthly_compare).toString(), year);
            String xTitle = getText(R.string.report_unit_month).toString();
            String yTitle = getText(R.string.report_unit_amount).toString();

            String expenseTotalStr = String.format(getText(R.string.report_expense_total_amount).toString(), expenseTotal);
            String incomeTotalStr = String.format(getText(R.string.report_income_total_amount).toString(), incomeTotal);
            
            org.achartengine.renderer.XYMultipleSeriesRenderer renderer = new org.achartengine.renderer.XYMultipleSeriesRenderer();
            
            org.achartengine.renderer.SimpleSeriesRenderer r1 = new org.achartengine.renderer.SimpleSeriesRenderer();
            r1.setColor(getResources().getColor(R.color.report_expense));
            renderer.addSeriesRenderer(r1);

            org.achartengine.renderer.SimpleSeriesRenderer r2 = new org.achartengine.renderer.SimpleSeriesRenderer();
            r2.setColor(getResources().getColor(R.color.report_income));
            renderer.addSeriesRenderer(r2);

            renderer.setChartTitle(chartTitle);
            renderer.setXTitle(xTitle);
            renderer.setYTitle(yTitle);

            renderer.setXAxisMin(0.3);
            renderer.setXAxisMax(12.9);
            renderer.setYAxisMin(0);
            // The shared maximum keeps the expense and income bars on the same scale.
            renderer.setYAxisMax(axisMax(expenseValues, incomeValues));
            renderer.setXLabels(12);
            renderer.setYLabels(10);
          
            renderer.setDisplayChartValues(true);
            renderer.setAxesColor(Color.rgb(0, 0, 0));
            renderer.setLabelsColor(Color.rgb(0, 0, 0));
            renderer.setAntialiasing(true);
            
            renderer.setOrientation(org.achartengine.renderer.Orientation.VERTICAL);

            org.achartengine.model.XYMultipleSeriesDataset dataset = new org.achartengine.model.XYMultipleSeriesDataset();

            // ds is reused: it is reassigned for income only after the expense series has been
            // added to the dataset.
            org.achartengine.model.CategorySeries ds = new org.achartengine.model.CategorySeries(expenseTotalStr); 
            for (int i=0; i<expenseValues.length; i++) {
                ds.add(expenseValues[i]);
            }
            dataset.addSeries(ds.toXYSeries());
            
            ds = new org.achartengine.model.CategorySeries(incomeTotalStr);
            for (int i=0; i<incomeValues.length; i++) {
                ds.add(incomeValues[i]);
            }
            dataset.addSeries(ds.toXYSeries());
            
            return org.achartengine.ChartFactory.getBarChartView(this, dataset, renderer, org.achartengine.chart.BarChart.Type.DEFAULT);
        } else {
            return null;
        }
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_selector);
        // 获取传递过来的参数确认显示的是哪种报表
        Intent intent = getIntent();
        // chartType is null if the extra is missing, and refreshChart then draws nothing.
        chartType = intent.getStringExtra("CHART_TYPE");
        
        // calendar is read once here; the menu items reset year from this stored value, not from a
        // fresh clock reading.
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);

        // 初期化输入联件
        prevButton = (ImageButton) findViewById(R.id.bill_list_prev);
        nextButton = (ImageButton) findViewById(R.id.bill_list_next);
        rangeButton = (Button) findViewById(R.id.bill_list_range);
        chartView = (LinearLayout) findViewById(R.id.chart_view);
        
        // 给页面控制联件添加事件处理
        prevButton.setOnClickListener(new PrevListener(this));
        nextButton.setOnClickListener(new NextListener(this));
        rangeButton.setOnClickListener(new RangeListener(this));

        // The first chart is drawn as soon as the widgets are wired.
        refreshChart();
    }
    

    /* (non-Javadoc)
     * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.report, menu);
        return true;
    }
    
    /* (non-Javadoc)
     * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.overview_mnu_report_m_expense:
                // 每月消费状况比较表
                chartType = "MONTHLY_EXPENSE";
                // Switching the chart type always returns to the stored current year.
                year = calendar.get(Calendar.YEAR);
                refreshChart();
                break;
            case R.id.overview_mnu_report_m_income:
                // 每月收入状况比较表
                chartType = "MONTHLY_INCOME";
                year = calendar.get(Calendar.YEAR);
                refreshChart();
                break;
            case R.id.overview_mnu_report_m_compare:
                // 月消费与收入比较表
                chartType = "MONTHLY_COMPARE";
                year = calendar.get(Calendar.YEAR);
                refreshChart();
                break;
            case R.id.overview_mnu_report_pie:
                // 每月支出预算分析表
                Intent chartIntent = new Intent();
                chartIntent.setClass(this, ChartBudget.class);
                startActivity(chartIntent);
                break;
            case R.id.mnu_overview:
                Intent billList = new Intent();
                billList.setClass(this, Main.class);
                startActivity(billList);
            default:
                break;
        }
        // Always passes the item on to the superclass and returns its result.
        return super.onOptionsItemSelected(item);
    }
    
}
