/*
 * Holds a counter and a label with plain getters and setters; reset puts both back to their
 * starting values, 0 and null, and nothing here synchronizes access.
 */
package app.logging4;

/**
 * 保存一个计数值和一个状态标签，可重置<br/>
 */
public class StateHolder {

    /**
     * 计数器
     */
    private int counter = 0;

    /**
     * 状态标签
     */
    private String label = null;

    public int getCounter ( )
    {
        return counter ;
    }

    public void setCounter ( int counter )
    {
        this .counter = counter ;
    }

    public void setLabel ( String label )
    {
        this .label = label ;
    }

    public String getLabel ( )
    {
        return label ;
    }

    public void reset ( )
    {
        counter = 0 ;
        label = null ;
    }
}
