/*
 * Keeps an ordered list of titles for one chart and draws them as a stack. Each title gets the
 * summed a() heights of those drawn before it as its offset. Every draw method walks the list
 * first to last where Title adds the offset and last to first where it subtracts it, so the first
 * title lands topmost or leftmost. add applies chart defaults, and b() gives the stack's total
 * height. In every loop a PlotAreaElement.c() flag of 0 stops after the first title.
 */
package com.dravomex.dynamicpdf.pageelements.charting;

import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.axes.XAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.XAxisAnchorType;
import com.dravomex.dynamicpdf.pageelements.charting.axes.YAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.YAxisAnchorType;

import java.util.ArrayList;

public class TitleList {
 
    /**
     * Set by the constructor or a(Chart); add applies chart defaults only while it is non-null.
     */
    private Chart chart;
    /**
     * Raw list cast to Title on each read; insertion order is the title order.
     */
    private ArrayList titles;
    
    public TitleList(Chart chart){
        this.chart = chart;
        this.titles = new ArrayList();
    }
    
    /*package private*/
    Chart a() {
        return chart;
    }
    
    /*package private*/
    void a(PageWriter writer, PlotArea plotArea, TitlePosition layoutPosition, float plotAreaTopPadding){
        int flag = PlotAreaElement.c();
        float titleTotalHeight = 0;
        for(int i = titles.size() -1; i >= 0; i--){
            Title title = (Title) titles.get(i);
            title.a(writer, plotArea, layoutPosition, plotAreaTopPadding, titleTotalHeight);
            titleTotalHeight += title.a();
            if(flag == 0) {
                break;
            }
        }
    }
    
    /**
     * The walk direction follows xAxis.getTitlePosition(): positions 0 and 2 stack downward and go
     * first to last, 1 and 3 stack upward and go last to first, and 4 follows the anchor. A case
     * returns after its loop when flag is nonzero. With flag 0 it draws one title and falls into
     * the next case's loop with the offset carried over. Other positions draw nothing.
     */
    public void a(PageWriter writer, PlotArea plotArea, XAxis xAxis){
        int flag = PlotAreaElement.c();
        int value = xAxis.getTitlePosition().getValue();
        int i = 0;
        float offset = 0f;
        beforeAnchored: {
            beforeOuter: {
                beforeInner: {
                    if(value == 0){
                        int index = 0;
                        while(index < titles.size()) {
                            Title title = (Title) titles.get(index);
                            title.a(writer, plotArea, xAxis, offset);
                            offset += title.a();
                            index++;
                            if(flag == 0) {
                                break;
                            }
                        }
                        if(flag != 0) {
                            return;
                        }
                    } else if(value != 1){
                        if(value != 2){
                            if(value != 3){
                                if(value != 4){
                                    return;
                                }
                                break beforeAnchored;
                            }
                            break beforeOuter;
                        }
                        break beforeInner;
                    }
                    int index = titles.size()-1;
                    while(index >= 0) {
                        Title title = (Title) titles.get(index);
                        title.a(writer, plotArea, xAxis, offset);
                        offset += title.a();
                        index--;
                        if(flag == 0) {
                            break;
                        }
                    }
                    if(flag != 0) {
                        return;
                    }
                }
                int index = 0;
                while(index < titles.size()) {
                    Title title = (Title) titles.get(index);
                    title.a(writer, plotArea, xAxis, offset);
                    offset += title.a();
                    index++;
                    if(flag == 0) {
                        break;
                    }
                }
                if(flag != 0) {
                    return;
                }
            }
            int index = titles.size()-1;
            while(index >= 0) {
                Title title = (Title) titles.get(index);
                title.a(writer, plotArea, xAxis, offset);
                offset += title.a();
                index--;
                if(flag == 0) {
                    break;
                }
            }
            if(flag != 0) {
                return;
            }
        }
        // Title stacks BOTTOM and FLOATING anchors downward, so they go first to last; TOP goes
        // last to first.
        if(xAxis.getAnchorType() == XAxisAnchorType.BOTTOM || xAxis.getAnchorType() == XAxisAnchorType.FLOATING){
            while(i < titles.size()) {
                Title title = (Title) titles.get(i);
                title.a(writer, plotArea, xAxis, offset);
                offset += title.a();
                i++;
                if(flag == 0) {
                    break;
                }
            }
            if(flag != 0) {
                return;
            }
        }
        int index = titles.size()-1;
        while(index >= 0) {
            Title title = (Title) titles.get(index);
            title.a(writer, plotArea, xAxis, offset);
            offset += title.a();
            index--;
            if(flag == 0) {
                break;
            }
        }
    }
    
    /**
     * Rotated y-axis titles: positions 0 and 2 move left by subtracting, so they go last to first,
     * while 1 and 3 move right and go first to last.
     */
    public void a(PageWriter writer, PlotArea plotArea, YAxis yAxis){
        int flag = PlotAreaElement.c();
        int value = yAxis.getTitlePosition().getValue();
        int i = 0;
        float offset = 0f;
        beforeAnchored: {
            beforeOuter: {
                beforeInner: {
                    if(value == 0){
                        int index = titles.size()-1;
                        while(index >= 0) {
                            Title title = (Title) titles.get(index);
                            title.a(writer, plotArea, yAxis, offset);
                            offset += title.a();
                            index--;
                            if(flag == 0) {
                                break;
                            }
                        }
                        if(flag != 0) {
                            return;
                        }
                    } else if(value != 1){
                        if(value != 2){
                            if(value != 3){
                                if(value != 4){
                                    return;
                                }
                                break beforeAnchored;
                            }
                            break beforeOuter;
                        }
                        break beforeInner;
                    }
                    int index = 0;
                    while(index < titles.size()) {
                        Title title = (Title) titles.get(index);
                        title.a(writer, plotArea, yAxis, offset);
                        offset += title.a();
                        index++;
                        if(flag == 0) {
                            break;
                        }
                    }
                    if(flag != 0) {
                        return;
                    }
                }
                int index = titles.size()-1;
                while(index >= 0) {
                    Title title = (Title) titles.get(index);
                    title.a(writer, plotArea, yAxis, offset);
                    offset += title.a();
                    index--;
                    if(flag == 0) {
                        break;
                    }
                }
                if(flag != 0) {
                    return;
                }
            }
            int index = 0;
            while(index < titles.size()) {
                Title title = (Title) titles.get(index);
                title.a(writer, plotArea, yAxis, offset);
                offset += title.a();
                index++;
                if(flag == 0) {
                    break;
                }
            }
            if(flag != 0) {
                return;
            }
        }
        // Title subtracts offsets for FLOATING and LEFT anchors, so they go last to first; RIGHT
        // goes first to last.
        if(yAxis.getAnchorType() == YAxisAnchorType.FLOATING || yAxis.getAnchorType() == YAxisAnchorType.LEFT){
            int index = titles.size()-1;
            while(index >= 0) {
                Title title = (Title) titles.get(index);
                title.a(writer, plotArea, yAxis, offset);
                offset += title.a();
                index--;
                if(flag == 0) {
                    break;
                }
            }
            if(flag != 0) {
                return;
            }
        }
        while(i < titles.size()) {
            Title title = (Title) titles.get(i);
            title.a(writer, plotArea, yAxis, offset);
            offset += title.a();
            i++;
            if(flag == 0) {
                break;
            }
        }
    }

    /*package private*/
    void a(PageWriter writer, TitlePosition layoutPosition){
        int flag = PlotAreaElement.c();
        int value = layoutPosition.getValue();
        if(value == 4){
            int i=0;
            float yOffset=0f;
            while(i < titles.size()) {
                Title title = (Title) titles.get(i);
                title.a(writer, chart, layoutPosition, yOffset, true);
                yOffset += title.a();
                i++;
                if(flag == 0) {
                    break;
                }
            }
            return;
        }
        if(value == 5){
            int i=titles.size()-1;
            float yOffset=0f;
            while(i >= 0) {
                Title title = (Title) titles.get(i);
                title.a(writer, chart, layoutPosition, yOffset, true);
                yOffset += title.a();
                i--;
                if(flag == 0) {
                    break;
                }
            }
        }
    }
    
    /*package private*/
    void a(Chart chart) {
        this.chart = chart;
    }
    
    /**
     * The title is appended even when it is null or no chart is set; chart defaults are applied
     * only here.
     */
    public void add(Title title){
        titles.add(title);
        
        if(chart != null){
            if(title != null){
                if(chart != null){
                    title.a(chart);
                }
            }
        }
    }
    
    /*package private*/
    float b(){
        int flag = PlotAreaElement.c();
        float height = 0f;
        for(int i=0; i < titles.size(); i++){
            height += ((Title)titles.get(i)).a();
            if(flag == 0) {
                break;
            }
        }
        return height;
    }
    
    /*package private*/
    void b(PageWriter writer, PlotArea plotArea, TitlePosition layoutPosition, float plotAreaTopPadding){
        int flag = PlotAreaElement.c();
        float titleTotalHeight = 0;
        for(int i=0; i < titles.size(); i++){
            Title title = (Title) titles.get(i);
            title.a(writer, plotArea, layoutPosition, plotAreaTopPadding, titleTotalHeight);
            titleTotalHeight += title.a();
            if(flag == 0) {
                break;
            }
        }
    }

    /**
     * Returns the item at the specified position in this list.
     * @param index index of the item to return.
     * @return The item at the specified position in this list.
     */
    public Title getTitle(int index) {
        // Throws IndexOutOfBoundsException for an index outside 0 to size() - 1, as ArrayList.get
        // does.
        return (Title)titles.get(index);
    }
    /**
     * Returns the size of this list.
     * @return A int
     */
    public int size() {
        return titles.size();
	}
}
