// Stand-in for the analytics SDK's order: keeps its values and shows them in TCAgent's line.
package com.tendcloud.tenddata;

public class Order {

	private final StringBuilder text = new StringBuilder();

	public static Order createOrder(String orderId, int amount, String currency) {
		Order order = new Order();
		order.text.append("order ").append(orderId).append(" total=").append(amount).append(' ').append(currency);
		return order;
	}

	public Order addItem(String id, String name, int price, int count) {
		text.append(" item ").append(id).append(' ').append(name).append(" price=").append(price).append(" x").append(count);
		return this;
	}

	@Override
	public String toString() {
		return text.toString();
	}
}
