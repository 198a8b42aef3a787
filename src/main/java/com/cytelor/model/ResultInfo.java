/*
 * Mutable result handed from request code to the screens. A request sets Success and FailInfo, and
 * fills either Info for one item or ListInfo for many. Fields that are never set stay false or
 * null.
 */
package com.cytelor.model;

import java.util.List;

/**
 * 请求结果：是否成功、失败信息、单个数据或数据列表
 */
public class ResultInfo<T> {
	private boolean Success = false;
	private String FailInfo = null;
	private T Info = null;
	private List<T> ListInfo = null;

	public boolean isSuccess() {
		return Success;
	}

	public void setSuccess(boolean success) {
		Success = success;
	}

	public String getFailInfo() {
		return FailInfo;
	}

	public void setFailInfo(String failInfo) {
		FailInfo = failInfo;
	}

	public T getInfo() {
		return Info;
	}

	public void setInfo(T info) {
		Info = info;
	}

	public List<T> getListInfo() {
		return ListInfo;
	}

	public void setListInfo(List<T> listInfo) {
		ListInfo = listInfo;
	}
}
