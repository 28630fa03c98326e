/*
 * Holds an order's member list and execution list for display together.
 */
package com.landatro.mobilecwr.bean;

import java.util.List;

/**
 * 医嘱详情：医嘱成员和执行记录
 */
public class OrderDetail {
	private List<OrderMember> orderMembers;
	private List<OrderExecute> orderExecutes;

	public List<OrderMember> getOrderMembers() {
		return orderMembers;
	}

	public void setOrderMembers(List<OrderMember> orderMembers) {
		this.orderMembers = orderMembers;
	}

	/**
	 * orderExecutes has only a setter in this class, so it can be filled but not read back through
	 * this type.
	 */
	public void setOrderExecutes(List<OrderExecute> orderExecutes) {
		this.orderExecutes = orderExecutes;
	}
}
