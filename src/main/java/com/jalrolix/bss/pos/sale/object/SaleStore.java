/*
 * Serializable holder for a private list of sale items.
 */
package com.jalrolix.bss.pos.sale.object;

import java.io.Serializable;
import java.util.List;

public class SaleStore implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<SaleItem> itemList;
}
