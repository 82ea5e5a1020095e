/*
 * Shows syslog events from a SyslogModel in a single-selection JTable laid out from a SyslogParam.
 * The constructor applies the configured row height and column widths, and setIconColumn gives the
 * icon column a renderer and a fixed width derived from the font's line height. setFont recomputes
 * that height and reapplies the icon column. For each row, the renderer asks the settings for an
 * icon sized to the current line height.
 */
package jp.co.telranex.syslog.viewer;

import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

import jp.co.telranex.syslog.SyslogEvent;
import jp.co.telranex.util.syslog.SyslogMsg;

/**
 * Syslog表示用のテーブル.
 * 
 */
public class SyslogTable extends JTable{
    /**
     * serialVersionUID.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 表示の設定.
     */
    SyslogParam param;
    /**
     * データモデル.
     */
    SyslogModel model;
    
    /**
     * コンストラクタ.
     * @param model
     * @param param
     */
    public SyslogTable(SyslogModel model,SyslogParam param){
        super(model);
        
        this.model = model;
        this.param = param;
        
        setColumnSelectionAllowed(false);
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);

        // Runs before the configured row height is applied; if no Graphics is available yet,
        // calcRowHeight falls back to the current row height.
        setIconColumn();
        
        setRowHeight(param.getRowHeight());
        
        int[] nWidth = param.getColumnWidth();
        if(nWidth != null){
            // Widths are applied by position, so the model must have at least as many columns as
            // the settings list.
            for(int nLoop = 0;nLoop < param.getColumnCount();nLoop ++){
                TableColumn column = null;
                
                column = getColumnModel().getColumn(nLoop);
                
                column.setPreferredWidth(nWidth[nLoop]);
            }
        }    
    }
    
    /**
     * 絵文字（アイコン）の設定.
     */
    public void setIconColumn(){
        if(param == null){
            return;
        }
        
        int nPos = param.getColumnPos("Icon");
        if(nPos < 0){
            return;
        }
        
        TableColumn col = getColumnModel().getColumn(nPos);
        col.setCellRenderer(new SyslogCellRenderer());
        
        // The fixed width is the line height plus 10, so a 17-pixel line gives a 27-pixel column.
        int height = calcRowHeight() + 10;
        col.setMaxWidth(height);
        col.setMinWidth(height);
        col.setPreferredWidth(height);
    }
    
    /**
     * @see javax.swing.JTable#setFont(java.awt.Font)
     */
    public void setFont(Font font){
        super.setFont(font);
        
        getTableHeader().setFont(font);
        
        // 行の高さを再計算.
        int height = calcRowHeight();
        setRowHeight(height);
        
        setIconColumn();
    }
    
    /**
     * 現在のフォントから行の高さを計算.
     */
    private int calcRowHeight(){
        int ret = getRowHeight();
         
        Font font = getFont();        
        // getGraphics returns null before the table is displayable.
        Graphics2D grf = (Graphics2D)getGraphics();
        
        // Graphicsが取得できない場合は現在の行の高さを返す
        if(grf == null){
            return ret;
        }
        
        FontRenderContext frc = grf.getFontRenderContext();
        // Only the render context is needed, so the Graphics is released at once.
        grf.dispose();

        Rectangle2D rect = font.getMaxCharBounds(frc);  

        ret = (int)(rect.getHeight());

        // 日本語も評価するモード
        ret =(int)font.getLineMetrics("A\u3042", frc).getHeight();
        
        return ret;
    }
    
    class SyslogCellRenderer extends DefaultTableCellRenderer{
        /**
         * serialVersionUID.
         */
        private static final long serialVersionUID = 1L;

        /**
         * Messageにあわせたアイコンを設定.
         * @see javax.swing.table.DefaultTableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
         */
        public Component getTableCellRendererComponent(
                JTable tbl
                ,Object obj
                ,boolean isSelected
                ,boolean hasFocus
                ,int row
                ,int clm){
            // A null value is passed so the cell shows no text, only the icon set below.
            super.getTableCellRendererComponent(tbl, null, isSelected, hasFocus, row, clm);
            // The row index goes straight to model.getData, whose entries must be SyslogEvent
            // objects.
            SyslogEvent ev = (SyslogEvent)model.getData(row);
            SyslogMsg msg = ev.getMessage();
            
            int height = calcRowHeight();
            // The icon is 2 pixels taller than the line height and is rebuilt on each render.
            Icon i = param.getIcon(msg,height + 2);
            setIcon(i);
            
            return this;
        }
    }
}
