/*
 * Generic factory that builds a new T, where creation may fail with reflection exceptions.
 */
package image.loader;

/**
 * 接口类对象定义，工厂模式
 * 创建T类型的对象
 */
public interface ObjectFactory<T> {
    T create() throws IllegalAccessException, InstantiationException;
}
