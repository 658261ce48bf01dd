package com.framework.core;

/**
 * 微服务统一返回接口
 * 
 *
 */
public interface SoaBaseCodeInterface {

	/**
	 * 获取错误代码
	 * 
	 * @return
	 */
	public String getCode();

	/**
	 * 获取错误消息
	 * 
	 * @return
	 */
	public String getMsg();

}
