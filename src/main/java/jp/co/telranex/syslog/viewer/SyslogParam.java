/*
 * Holds the viewer's display settings and its registry of action and filter types; init reads them
 * from a configuration tree and saveConfig writes them back. Column settings live in two parallel
 * vectors: vecCol holds Column objects and vecName holds their display names. Every column setter
 * clears and refills both, so their positions stay aligned. The action and filter maps are keyed
 * by implementation class name, so type and panel lookups work from an object's runtime class; the
 * constructor seeds them from the built-in arrays and init extends them. Message priorities map to
 * a Level, and each level maps to one of three icons that createIcon loads once.
 */
package jp.co.telranex.syslog.viewer;

import java.awt.Font;
import java.awt.Rectangle;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.Icon;

import jp.co.telranex.syslog.action.IAction;
import jp.co.telranex.syslog.action.PopupAction;
import jp.co.telranex.syslog.filter.IFilter;
import jp.co.telranex.syslog.viewer.action.IActionPanel;
import jp.co.telranex.syslog.viewer.filter.IFilterPanel;
import jp.co.telranex.util.common.CmnString;
import jp.co.telranex.util.config.IConfigSavable;
import jp.co.telranex.util.config.IConfigurable;
import jp.co.telranex.util.config.IConfiguration;
import jp.co.telranex.util.daemon.config.ConfigUtility;
import jp.co.telranex.util.syslog.SyslogMsg;
import jp.co.telranex.util.window.NullIcon;
import jp.co.telranex.util.window.SizedIcon;

/**
 * Syslog表示の設定.
 * 
 */
public class SyslogParam implements IConfigurable,IConfigSavable{
    /**
     * カラム情報.
     */
    class Column{
        /**
         * Internal column name as configured, such as "Icon"; getSelectedColumn and saveConfig use
         * this form.
         */
        String name;
        /**
         * Header text, assigned only through setName; "Icon" becomes a single space through the
         * enclosing getDisplayName.
         */
        String disp;
        /**
         * Preferred width in pixels; it stays 0 unless init or a setColWidth call assigns it.
         */
        int width;

        /**
         * Calls the outer instance's getDisplayName, which requires Column to be an inner class
         * rather than a static one.
         */
        public void setName(String colName){
            name=colName;
            disp=SyslogParam.this.getDisplayName(colName);
        }
        
        public String getName(){
            return name;
        }
        
        public String getDisplayName(){
            return disp;
        }

        public int getWidth(){
            return width;
        }
    }

    /**
     * Action/Filter登録情報.
     *
     */
    static class Registry{
        /**
         * Label for the kind, such as "File" or "Level".
         */
        String type;
        /**
         * Fully qualified implementation class name, used as the key in the registry maps.
         */
        String cls;
        /**
         * Fully qualified class name of the editing panel, instantiated by reflection in
         * getFilterPanel or getActionPanel.
         */
        String panel;
        
        Registry(String type, String cls, String panel){
            this.type = type;
            this.cls = cls;
            this.panel = panel;
        }
        
        public String getType(){
            return type;
        }
        
        public String getOrgClass(){
            return cls;
        }
        
        public String getPanel(){
            return panel;
        }
    }
    
    /**
     * Built-in action types, each pairing an action class with its panel class; the constructor
     * copies them into mapAction.
     */
    Registry[] actions = {
            new Registry("File"
                    ,"jp.co.telranex.syslog.action.FileAction"
                    ,"jp.co.telranex.syslog.viewer.action.FilePanel")
            ,new Registry("Log4j"
                    ,"jp.co.telranex.syslog.action.Log4jAction"
                    ,"jp.co.telranex.syslog.viewer.action.Log4jPanel")
            ,new Registry("Mail"
                    ,"jp.co.telranex.syslog.action.MailAction"
                    ,"jp.co.telranex.syslog.viewer.action.MailPanel")
            ,new Registry("Sound"
                    ,"jp.co.telranex.syslog.action.SoundAction"
                    ,"jp.co.telranex.syslog.viewer.action.SoundPanel")
            ,new Registry("Popup"
                    ,"jp.co.telranex.syslog.action.PopupAction"
                    ,"jp.co.telranex.syslog.viewer.action.PopupPanel")
            ,new Registry("Syslog"
                    ,"jp.co.telranex.syslog.action.SyslogAction"
                    ,"jp.co.telranex.syslog.viewer.action.SyslogPanel")
    };
    
    /**
     * Action registry keyed by implementation class name; ActionDefine entries read by init add to
     * it or replace a built-in entry with the same class.
     */
    HashMap<String,Registry> mapAction = new HashMap<String,Registry>();
    
    /**
     * Panel cache that getActionPanel consults first, keyed by action class name.
     */
    HashMap<String,Registry> mapActPnl = new HashMap<String,Registry>(); 
    
    /**
     * Built-in filter types, copied into mapFilter by the constructor.
     */
    Registry[] filters = {
            new Registry("Level"
                    ,"jp.co.telranex.syslog.filter.LevelFilter"
                    ,"jp.co.telranex.syslog.viewer.filter.LevelPanel")
            ,new Registry("Source"
                    ,"jp.co.telranex.syslog.filter.SourceFilter"
                    ,"jp.co.telranex.syslog.viewer.filter.SourcePanel")
            ,new Registry("Pattern"
                    ,"jp.co.telranex.syslog.filter.PatternFilter"
                    ,"jp.co.telranex.syslog.viewer.filter.PatternPanel")
    };
    
    /**
     * Filter registry keyed by implementation class name; FilterDefine entries read by init add to
     * it or replace a built-in entry.
     */
    HashMap<String,Registry> mapFilter = new HashMap<String,Registry>();
    
    /**
     * Panel cache that getFilterPanel consults first, keyed by filter class name.
     */
    HashMap<String,Registry> mapFltPnl = new HashMap<String,Registry>();
    
    /**
     * Syslogフィルタ.
     */
    Vector<IFilter> vecFilter;

    /**
     * カラム名.
     */
    Vector<String> vecName;
    
    /**
     * Columns in display order; index i here and index i in vecName describe the same column.
     */
    Vector<Column> vecCol;
    
    /**
     * デフォルトのカラム名.
     */
    String[] defName = {
            "Icon"
            ,"Date"
            ,"Time"
            ,"Host"
            ,"Priority"
            ,"Facility"
            ,"OrgTime"
            ,"Tag"
            ,"Ident"
            ,"Message"
    };
    
    /**
     * ウィンドウ幅.
     */
    int nWidth = 700;
    
    /**
     * ウィンドウ高さ.
     */
    int nHeight = 430;
    
    /**
     * ウィンドウX位置.
     */
    int nX = 178;
    
    /**
     * ウィンドウY位置.
     */
    int nY = 215;
    
    /**
     * 行の高さ.
     */
    int nRowHeight = 17;
    
    /**
     * ホストをIPではなくホスト名で表示するか.
     */
    boolean bAsName = false;
    
    /**
     * ログサイズを制限するか.
     */
    boolean bLimit = false;
    
    /**
     * ログサイズの限界値.
     */
    int nMaxLogSize = 10000;
    
    /**
     * カラムの順番.
     */
    int[] nColOrder=null;
    
    /**
     * アイコンURL.
     */
    URL[] iconURL = new URL[3];
    
    /**
     * アイコン.
     */
    SizedIcon[] icon = new SizedIcon[3];
    
    /**
     * フォント.
     */
    Font font;
    
    /**
     * デフォルトのフォント.
     */
    Font defFont;
    
    /**
     * ポップアップ.
     */
    PopupAction popup = null;
    
    /**
     * Messageのレベル.
     * 
     *
     */
    enum Level{
        /**
         * getLevel never yields UNKNOWN, because every branch of its switch, default included,
         * assigns another level; UNKNOWN reaches getIcon only when a caller passes it directly.
         */
        UNKNOWN
        ,INFO
        ,WARN
        ,ERR
    }
    
    /**
     * コンストラクタ.
     */
    public SyslogParam(){
        // Field initializers, including the registry arrays and maps, have already run here, so
        // the built-in entries can be copied below.
        vecFilter = new Vector<IFilter>();
        vecName = new Vector<String>();
        vecCol = new Vector<Column>();
        
        createIcon();
        
        for(int i = 0;i < actions.length;i ++){
            // Keyed by cls so that getActionType and getActionPanel can find an entry from
            // action.getClass().getName().
            mapAction.put(actions[i].cls,actions[i]);
        }
        
        for(int i = 0;i < filters.length;i ++){
            mapFilter.put(filters[i].cls,filters[i]);
        }
    }
    
    /**
     * アイコン情報を生成.
     */
    protected void createIcon(){
        // Index 0 is info, 1 is warn and 2 is error, the order getIcon relies on; a resource that
        // is not found leaves a null URL.
        iconURL[0] = getClass().getResource("/resource/info.gif");
        iconURL[1] = getClass().getResource("/resource/warn.gif");
        iconURL[2] = getClass().getResource("/resource/err.gif");
        
        // Cached at 18 pixels for getIcon(Level); getIcon(Level, int) builds other sizes on
        // demand.
        icon[0] = new SizedIcon(iconURL[0],18);
        icon[1] = new SizedIcon(iconURL[1],18);
        icon[2] = new SizedIcon(iconURL[2],18);
    }
    
    /**
     * @see jp.co.telranex.util.config.IConfigurable#init(jp.co.telranex.util.config.IConfiguration)
     */
    public void init(IConfiguration config)
        throws Exception
    {
        IConfiguration c;
        
        String val;
        
        String[] cols = null;
        
        // Geometry attributes are optional; a missing or non-numeric value silently keeps the
        // current field, so X="abc" leaves nX at 178.
        val = config.getAttributes().get("X", null);
        if(val != null){
            try{
                nX = Integer.valueOf(val);
            }
            catch(NumberFormatException e){
            }
        }
        
        val = config.getAttributes().get("Y", null);
        if(val != null){
            try{
                nY = Integer.valueOf(val);
            }
            catch(NumberFormatException e){
            }
        }
        
        val = config.getAttributes().get("Width", null);
        if(val != null){
            try{
                nWidth = Integer.valueOf(val);
            }
            catch(NumberFormatException e){
            }
        }
        
        val = config.getAttributes().get("Height", null);
        if(val != null){
            try{
                nHeight = Integer.valueOf(val);
            }
            catch(NumberFormatException e){
            }
        }
        
        val = config.getAttributes().get("RowHeight", null);
        if(val != null){
            try{
                nRowHeight = Integer.valueOf(val);
            }
            catch(NumberFormatException e){
            }
        }
        
        // A ColumnList child takes precedence over the comma-separated Column and ColumnWidth
        // entries; saveConfig always writes the ColumnList form.
        c = config.getChild("ColumnList");
        if(c != null){
            vecCol.clear();
            vecName.clear();
            
            Iterator<IConfiguration> itr = c.getChilds("Column");
            while(itr.hasNext()){
                IConfiguration c1 = itr.next();
                Column col = new Column();
                col.setName(c1.getAttributes().get("name"));
                val = c1.getAttributes().get("width");
                // Unlike the window attributes, this parse is not guarded: a missing or
                // non-numeric width makes init throw before it reads the remaining settings.
                col.width = Integer.valueOf(val);
                                
                vecCol.add(col);
                vecName.add(col.getDisplayName());
            }
        }
        else{
            // Column names are separated by commas; if the entry is absent, the ten names in
            // defName are used.
            val = config.get("Column", null);
            if(val != null){
                cols = CmnString.getStringToken(val,",");
            }
            
            if(cols == null){
                cols = defName;
            }

            setColumn(cols);
            
            val = config.get("ColumnWidth", null);
            if(val != null){
                // Widths are matched by position to the columns that setColumn has just created.
                setColWidth(val);
            }
        }
        
        // Only the exact value "on" changes the flag; any other value keeps the current setting,
        // which is false on a new instance.
        val = config.get("HostAsName", null);
        if(val != null && val.equals("on")){
            setHostAsName(true);
        }
        
        val = config.get("LimitLogSize", null);
        if(val != null && val.equals("on")){
            setLimitLogSize(true);
        }
        
        val = config.get("MaxLogSize", null);
        if(val != null){
            try{
                nMaxLogSize = Integer.valueOf(val);
            }
            catch(NumberFormatException ex){
                // A non-numeric size falls back to 10000 instead of keeping the previous value.
                nMaxLogSize = 10000;
            }
        }
        
        // A PopupAction exists after every init and is marked invalid when there is no Popup
        // child, so saveConfig then always writes a Popup element.
        popup = new PopupAction();
        c = config.getChild("Popup");
        if(c != null){
            popup.init(c);
        }
        else{
            popup.setValid(false);
        }
        
        c = config.getChild("Font");
        if(c != null){
            String name = c.getAttributes().get("name");
            String style = c.getAttributes().get("style");
            int nStyle;
            // The style strings are the ones saveConfig writes, and any other value gives a plain
            // font; "BOLD+ITALIC" adds Font.BOLD (1) and Font.ITALIC (2) to give 3.
            if(style.equals("ITALIC")){
                nStyle = Font.ITALIC;
            }
            else if(style.equals("BOLD")){
                nStyle = Font.BOLD;
            }
            else if(style.equals("BOLD+ITALIC")){
                nStyle = Font.BOLD + Font.ITALIC;
            }
            else{
                nStyle = Font.PLAIN;
            }
            // The size is parsed without a guard, so a bad value throws out of init.
            int nSize = Integer.valueOf(c.getAttributes().get("size"));
            font = new Font(name,nStyle,nSize);
        }
        
        // Each Filter child is instantiated from its own element and then initialized with it;
        // filters are appended in document order without clearing vecFilter.
        Iterator<IConfiguration> itr = config.getChilds("Filter");
        while(itr.hasNext()){
            c = itr.next();
            
            IFilter f = (IFilter)ConfigUtility.createInstance(c);
            
            f.init(c);
            
            vecFilter.add(f);
        }
        
        itr = config.getChilds("ActionDefine");
        while (itr.hasNext()) {
            c = itr.next();
            // Type, action class and panel class come from attributes; put replaces any existing
            // entry for the same action class, including a built-in one.
            Registry reg = new Registry(
                    c.getAttributes().get("type")
                    ,c.getAttributes().get("action")
                    ,c.getAttributes().get("panel"));
            mapAction.put(reg.cls,reg);
        }
        
        itr = config.getChilds("FilterDefine");
        while (itr.hasNext()) {
            c = itr.next();
            // Same as ActionDefine, but the implementation class is read from the "filter"
            // attribute.
            Registry reg = new Registry(
                    c.getAttributes().get("type")
                    ,c.getAttributes().get("filter")
                    ,c.getAttributes().get("panel"));
            mapFilter.put(reg.cls,reg);
        }        
        
    }
    
    /**
     * デフォルト設定を取得.
     */
    private void getDefault(){
        for(int i = 0;i < defName.length;i ++){
            Column col = new Column();
            col.setName(defName[i]);
            vecCol.add(col);
            vecName.add(col.getDisplayName());
        }
    }
    
    /**
     * カラム名を表示用に.
     * @param name
     * @return カラム名
     */
    protected String getDisplayName(String name){
        // Only "Icon" is renamed, to a single space so the icon column has a blank header;
        // getColumnPos applies the same mapping before searching vecName.
        if(name.equals("Icon")){
            return " ";
        }
        else{
            return name;
        }
    }
    
    /**
     * カラム数を返す.
     * @return カラム数
     */
    public int getColumnCount(){
        return vecCol.size();
    }
    
    /**
     * 指定位置のカラム名を返す.
     * @param nCol カラム位置
     * @return カラム名
     */
    public String getColumnName(int nCol){
        // Returns the display name, so the icon column yields " ".
        return vecName.get(nCol);
    }

    /**
     * 指定した名前のカラムの位置を返す.
     * @param name カラム名
     * @return カラム位置
     */
    public int getColumnPos(String name){
        // For example, getColumnPos("Icon") searches vecName for " " and returns its index, or -1
        // when that column is not shown.
        return vecName.indexOf(getDisplayName(name));
    }
    
    /**
     * 指定した名前のリストでカラムを設定.
     * @param cols カラム名のリスト
     */
    public void setColumn(List<String> cols){
        // Both vectors are cleared together and refilled in the given order; each width starts at
        // 0 until a setColWidth call assigns it.
        vecCol.clear();
        vecName.clear();
        
        for(int i = 0;i < cols.size();i ++){
            Column col = new Column();
            col.setName(cols.get(i));
            vecCol.add(col);
            vecName.add(col.getDisplayName());
        }
    }
    
    /**
     * 指定した名前の配列でカラムを設定.
     * @param cols カラム名の配列
     */
    public void setColumn(String[] cols){
        // Array form of the list overload, used by init for parsed or default names.
        vecCol.clear();
        vecName.clear();
        
        for(int i = 0;i < cols.length;i ++){
            Column col = new Column();
            col.setName(cols[i]);
            vecCol.add(col);
            vecName.add(col.getDisplayName());
        }
    }
        
    /**
     * 全てのカラム名の一覧を返す.
     * @return カラム名の一覧
     */
    public List<String> getAllColumn(){
        // Always returns the ten names of defName in order, in a new vector the caller may change.
        Vector<String> ret = new Vector<String>();
        for(int i = 0;i < defName.length;i ++){
            ret.add(defName[i]);
        }
        
        return ret;
    }
    
    /**
     * 表示カラム名の一覧を返す.
     * @return 表示カラム名の一覧
     */
    public List<String> getSelectedColumn(){
        // Returns internal names rather than display names, so "Icon" stays "Icon"; saveConfig
        // writes these.
        Vector<String> ret = new Vector<String>();
        
        for(int i = 0;i < vecCol.size();i ++){
            Column col = vecCol.get(i);
            ret.add(col.getName());
        }
        
        return ret;
    }
    
    /**
     * Messageのlevelを判定.
     * @param msg Syslogメッセージ
     * @return level
     */
    public Level getLevel(SyslogMsg msg){
        Level level = Level.UNKNOWN;
        
        // Syslog severities 0 to 3 map to ERR, 4 maps to WARN, and 5 to 7 and any other value map
        // to INFO; for example, priority 4 gives WARN and the warn icon.
        switch(msg.getPriority().getValue()){
        case 0: // Emergency
        case 1: // Alert
        case 2: // Critical
        case 3: // Error
            level = Level.ERR;
            break;
            
        case 4: // Warning
            level = Level.WARN;
            break;
            
        case 5: // Notice
        case 6: // Informational
        case 7: // Debug
        default:
            level = Level.INFO;
            break;            
        }
        
        return level;
    }
    
    /**
     * Messageに対応するアイコンを返す.
     * @param msg Syslogメッセージ
     * @return 対応するアイコン
     */
    public Icon getIcon(SyslogMsg msg){
        return getIcon(getLevel(msg));
    }
    
    /**
     * 指定したlevelに対応するアイコンを返す.
     * @param level
     * @return
     */
    public Icon getIcon(Level level){
        // Returns the shared cached icons, except for UNKNOWN, which gets a new NullIcon on each
        // call.
        Icon o = null;
        
        switch(level){
        case UNKNOWN:
            o = new NullIcon();
            break;
            
        case ERR:
            o = icon[2];
            break;
            
        case WARN:
            o = icon[1];
            break;
            
        case INFO:
            o = icon[0];
            break;

        default:
            break;
        }
        
        return o;
    }
    
    /**
     * Messageに対応するアイコンを返す.
     * @param msg Syslogメッセージ
     * @param size
     * @return
     */
    public Icon getIcon(SyslogMsg msg,int size){
        return getIcon(getLevel(msg),size);
    }
    
    /**
     * 指定したlevelに対応するアイコンを返す.
     * @param level
     * @param size 希望するサイズ
     * @return 指定サイズのアイコン
     */
    public Icon getIcon(Level level, int size){
        Icon o;
        
        if(level == Level.UNKNOWN){
            o = new NullIcon();
        }
        else{
            URL url = null;
            switch(level){
            case ERR:
                url = iconURL[2];
                break;
                
            case WARN:
                url = iconURL[1];
                break;
                
            case INFO:
                url = iconURL[0];
                break;

            default:
                break;
            }

            // A new SizedIcon is built from the level's URL on every call, so its size follows the
            // caller; SyslogTable passes its line height plus 2.
            o = new SizedIcon(url,size);
        }
            
        return o;
    }
    
    /**
     * 設定を保存.
     * @see jp.co.telranex.util.config.IConfigSavable#saveConfig(jp.co.telranex.util.config.IConfiguration)
     */
    public void saveConfig(IConfiguration config){
        // Filters are written first, each as a Filter child in list order, which is the order init
        // reads them back.
        for(int i = 0;i < vecFilter.size();i ++){
            IFilter filter = vecFilter.get(i);
            
            IConfiguration c = config.addChild("Filter");
            
            filter.saveConfig(c);
        }
        
        // Geometry is written as attributes and the flags as child elements, the same forms init
        // reads.
        config.setAttribute("Width", String.valueOf(nWidth));
        config.setAttribute("Height", String.valueOf(nHeight));
        config.setAttribute("X", String.valueOf(nX));
        config.setAttribute("Y", String.valueOf(nY));
        config.setAttribute("RowHeight", String.valueOf(nRowHeight));

        config.addChild("HostAsName", getHostAsName() ? "on" : "off");
        config.addChild("LimitLogSize", getLimitLogSize() ? "on" : "off");
        config.addChild("MaxLogSize", String.valueOf(nMaxLogSize));
        
        if(popup != null){
            IConfiguration c = config.addChild("Popup");
            popup.saveConfig(c);
        }
        
        // Only a set font is written; getFont stores the default font in this field, so after any
        // getFont call a Font element is saved.
        if(font != null){
            IConfiguration c = config.addChild("Font");
            c.setAttribute("name", font.getName());
            c.setAttribute("size", String.valueOf(font.getSize()));
            
            String s;
            // The inverse of init's style parsing: a font that is both italic and bold gives
            // "BOLD+ITALIC".
            if(font.isItalic()){
                if(font.isBold()){
                    s = "BOLD+ITALIC";
                }
                else{
                    s = "ITALIC";
                }
            }
            else if(font.isBold()){
                s = "BOLD";
            }
            else{
                s = "PLAIN";
            }
            c.setAttribute("style", s);
        }
        
        List<String> col = getSelectedColumn();
        int[] cw = getColumnWidth();

        IConfiguration list = config.addChild("ColumnList");
        for(int i = 0;i < col.size();i ++){
            IConfiguration c = list.addChild("Column");
            // setOrder must first have supplied an array with at least one index per selected
            // column; the name saved at position i is the selected column at nColOrder[i], so with
            // Icon, Date, Time and order {2,0,1} the saved names are Time, Icon, Date.
            c.setAttribute("name", col.get(nColOrder[i]));
            c.setAttribute("width", String.valueOf(cw[i]));
        }
    }
    
    /**
     * ウィンドウの幅を設定.
     * @param nWidth 幅
     */
    public void setWidth(int nWidth){
        this.nWidth = nWidth;
    }
    
    /**
     * ウィンドウの幅を返す.
     * @return 幅
     */
    public int getWidth(){
        return nWidth;
    }
    
    /**
     * ウィンドウの高さを設定.
     * @param nHeight 高さ
     */
    public void setHeight(int nHeight){
        this.nHeight = nHeight;
    }
    
    /**
     * ウィンドウの高さを返す.
     * @return 高さ
     */
    public int getHeight(){
        return nHeight;
    }
    
    /**
     * ウィンドウのX位置を設定.
     * @param nX X位置
     */
    public void setX(int nX){
        this.nX = nX;
    }
    
    /**
     * ウィンドウのX位置を返す.
     * @return X位置
     */
    public int getX(){
        return nX;
    }
    
    /**
     * ウィンドウのY位置を設定.
     * @param nY Y位置
     */
    public void setY(int nY){
        this.nY = nY;
    }
    
    /**
     * ウィンドウのY位置を返す.
     * @return Y位置
     */
    public int getY(){
        return nY;
    }
    
    /**
     * ウィンドウのX,Y座標と幅と高さを返す.
     * @return ウィンドウのX,Y座標と幅と高さ
     */
    public Rectangle getBounds(){
        Rectangle ret = new Rectangle(
                nX
                ,nY
                ,nWidth
                ,nHeight); 
        
        return ret;
    }
    
    /**
     * ウィンドウのX,Y座標と幅と高さを設定.
     * @param rect ウィンドウのX,Y座標と幅と高さ
     */
    public void setBounds(Rectangle rect){
        // The int casts truncate any fractional Rectangle values toward zero.
        nX = (int)rect.getX();
        nY = (int)rect.getY();
        nWidth = (int)rect.getWidth();
        nHeight = (int)rect.getHeight();
    }
    
    /**
     * 各カラムの幅をカンマ区切りで設定.
     * @param val 各カラムの幅をカンマ区切りで
     */
    public void setColWidth(String val){
        // Widths are applied in column order and stop at the first non-numeric token or at the
        // last token, leaving later columns unchanged. For example, "20,80,x,50" sets only the
        // first two widths.
        String[] buf = CmnString.getStringToken(val, ",");
        int i = 0;
        // Tokens beyond the number of columns are ignored.
        while(i < vecCol.size() && i < buf.length){
            Column col = vecCol.get(i);
            try {
                col.width = Integer.valueOf(buf[i]);
                i ++;
            }
            catch(NumberFormatException ex){
                // 何かおかしい.以降は無視
                break;
            }
        }
    }    
    
    /**
     * 各カラムの幅を設定.
     * @param nColWidth 各カラムの幅
     */
    public void setColWidth(int[] nColWidth){
        // The array must not be longer than the column list, since Vector.get throws for an index
        // past its end; a shorter array leaves the later widths unchanged.
        for(int i = 0;i < nColWidth.length;i ++){
            Column col = vecCol.get(i);
            col.width = nColWidth[i];
        }
    }
    
    /**
     * 各カラムの幅を返す.
     * @return 各カラムの幅
     */
    public int[] getColumnWidth(){
        // Returns a new array in column order, which is empty when no columns are set and is never
        // null.
        int[] ret = new int[vecCol.size()];

        for(int i = 0;i < vecCol.size();i ++){
            Column col = vecCol.get(i);
            ret[i] = col.width;
        }
        
        return ret;
    }
    
    /**
     * カラム順の設定.
     * @param nOrder カラム順
     */
    public void setOrder(int[] nOrder){
        // Stored by reference and read only by saveConfig, to order the saved column names.
        nColOrder = nOrder;
    }
    
    /**
     * ホストをIPではなくホスト名で表示するか.
     * @return ホストをIPではなくホスト名で表示するか
     */
    public boolean getHostAsName(){
        return bAsName;
    }
    
    /**
     * ホストをIPではなくホスト名で表示するか.
     * @param asName ホストをIPではなくホスト名で表示するか
     */
    public void setHostAsName(boolean asName){
        this.bAsName = asName;
    }
    
    /**
     * ログサイズを制限するか.
     * @return ログサイズを制限するか
     */
    public boolean getLimitLogSize(){
        return bLimit;
    }
    
    /**
     * ログサイズを制限するか.
     * @param limit ログサイズを制限するか
     */
    public void setLimitLogSize(boolean limit){
        this.bLimit = limit;
    }
    
    /**
     * ログの最大サイズを返す.
     * @return ログの最大サイズ
     */
    public int getMaxLogSize(){
        return nMaxLogSize;
    }
    
    /**
     * ログの最大サイズを設定.
     * @param size ログの最大サイズ
     */
    public void setMaxLogSize(int size){
        nMaxLogSize = size;
    }
    
    public PopupAction getPopup(){
        return popup;
    }
    public Font getDefaultFont(){
        // Created as Dialog, plain, 14 points on first request, then reused.
        if(defFont == null){
            defFont = new Font("Dialog",Font.PLAIN,14);
        }
        
        return defFont;
    }
    public Font getFont(){
        // When no font is configured, the default font is stored here, which also makes saveConfig
        // write it.
        if(font == null){
            font = getDefaultFont();
        }
        return font;
    }
    public void setFont(Font font){
        this.font = font;
    }
    
    /**
     * Syslogフィルタの一覧を返す.
     * @return Syslogフィルタの一覧
     */
    public List<IFilter> listFilters(){
        // The live vector is returned, so changes made through the list alter the filters that
        // saveConfig writes.
        return vecFilter;
    }
    
    public void setRowHeight(int height){
        nRowHeight = height;
    }
    public int getRowHeight(){
        return nRowHeight;
    }
    
    public Map<String,Registry> getFilterMap(){
        return mapFilter;
    }
    
    public Registry getFilterType(IFilter filter){
        // Returns null when the filter's runtime class has no registry entry.
        return mapFilter.get(filter.getClass().getName());
    }
    
    public IFilterPanel getFilterPanel(IFilter filter)
    	throws Exception
    {
    	String cls = filter.getClass().getName();
    	// A cached panel is returned directly; otherwise the panel class named in the registry
    	// entry is created through its no-argument constructor. An unregistered class gives null,
    	// and reflection failures propagate as exceptions.
    	IFilterPanel ret = (IFilterPanel)mapFltPnl.get(cls);
    	if(ret == null){
    		Registry reg = mapFilter.get(cls);
    		if(reg == null){
    			return null;
    		}
    		
    		String pnlCls = reg.panel;
    		ret = (IFilterPanel)Class.forName(pnlCls).newInstance();
    	}
    	return ret;
    }

    public Map<String,Registry> getActionMap(){
        return mapAction;
    }
    
    public Registry getActionType(IAction action){
        // Returns null when the action's runtime class has no registry entry.
        return mapAction.get(action.getClass().getName());
    }
    
    public IActionPanel getActionPanel(IAction action)
    	throws Exception
    {
    	String cls = action.getClass().getName();
    	// Same lookup as getFilterPanel, using the action registry and the action panel cache.
    	IActionPanel ret = (IActionPanel)mapActPnl.get(cls);
    	if(ret == null){
    		Registry reg = mapAction.get(cls);
    		if(reg == null){
    			return null;
    		}
    		
    		String pnlCls = reg.panel;
    		ret = (IActionPanel)Class.forName(pnlCls).newInstance();
    	}
    	return ret;
    }
}
