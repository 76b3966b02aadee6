/*
 * Holds one exception report: the module id and exception id, plus the request status, message and
 * request URL. The module id is fixed when the object is built, and the other fields are filled
 * through the setters afterwards.
 */
package exception.report;

/**
 * 上报异常信息
 * <h4> 构造函数</h4>
 * 需构建对象之后，使用set方法设置项目
 * <li>{@link #ExceptionData(int, int)}</li>
 * <li>{@link #ExceptionData(int)}</li>
 * <h4>可使用set方法设置项目</h4>
 * 使用以下方法设置项目
 * <li>{@link #setEid(int)}</li>
 * <li>{@link #setContent(String)}</li>
 * <li>{@link #setStatus(int)}</li>
 * <li>{@link #setRequestUrl(String)}</li>
 * <p/>
 */
public class ExceptionData {

    /**
     * The fields are not initialised before this runs, so status starts at 0 and content and
     * requestUrl stay null until their setters are called.
     */
    public ExceptionData(int oid, int eid) {
        this.oid = oid;
        this.eid = eid;
    }

    public ExceptionData(int oid) {
        // The exception id defaults to 0 until setEid is called.
        this(oid, 0);
    }

    /**
     * Has no setter, so it keeps the value given to the constructor.
     */
    private int oid;//异常所在模块的id
    private int eid;//异常id
    private int status;//请求状态

    /**
     * May stay null; ExceptionReportTask sends an empty string when this is null or empty.
     */
    private String content;//异常信息
    private String requestUrl; //请求链接

    public String getContent() {
        return content;
    }

    public int getEid() {
        return eid;
    }

    public int getOid() {
        return oid;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public int getStatus() {
        return status;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setEid(int eid) {
        this.eid = eid;
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "ExceptionData{" +
                "oid=" + oid +
                ", eid=" + eid +
                ", status=" + status +
                ", content='" + content + '\'' +
                ", requestUrl='" + requestUrl + '\'' +
                '}';
    }
}
