package app.floatwindow.model;

/**
 * 数据基类
 */
public abstract class BaseModel {

}
