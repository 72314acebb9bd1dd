package com.jalrolix.bss.pos.sale.parsexml;

import com.jalrolix.bss.pos.commons.CommonOutput;
import com.jalrolix.bss.pos.sale.object.SaleItem;
import com.jalrolix.bss.pos.sale.object.SaleMoneyCouting;
import com.jalrolix.bss.pos.sale.object.SaleSerialArrange;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads a stock or sale reply. A return element starts a new output, item list and money count.
 * Each result element is one SaleItem, and each lstSerial inside it (fromSerial, toSerial) is one
 * of its original serial ranges. The money fields of a price count are read from the return
 * element. An item has serials when checkSerial is "1" or when it lists serial ranges.
 */
public class SaleItemXMLHandler extends DefaultHandler {
	Boolean currentElement = false;
	String currentValue = "";
	CommonOutput item = null;
	SaleItem saleItem;
	SaleSerialArrange serial;
	List<SaleItem> lstSaleItem;
	SaleMoneyCouting moneyCount;

	public CommonOutput getItem() {
		return item;
	}

	/**
	 * Null until a return element is seen.
	 */
	public List<SaleItem> getSaleItemList() {
		return lstSaleItem;
	}

	public SaleMoneyCouting getMoneyCount() {
		return moneyCount;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		currentElement = true;
		currentValue = "";
		if (localName.equals("return")) {
			item = new CommonOutput();
			lstSaleItem = new ArrayList<SaleItem>();
			moneyCount = new SaleMoneyCouting();
		} else if (localName.equals("result")) {
			saleItem = new SaleItem();
			saleItem.setOriginalSerialList(new ArrayList<SaleSerialArrange>());
			saleItem.setSerialList(new ArrayList<SaleSerialArrange>());
		} else if (localName.equals("lstSerial")) {
			serial = new SaleSerialArrange();
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		currentElement = false;
		if (localName.equalsIgnoreCase("errorCode")) {
			item.setErrorCode(currentValue);
		} else if (localName.equalsIgnoreCase("description")) {
			item.setDescription(currentValue);
		} else if (saleItem == null) {
			// money count of calMoneyForSale / calculateMoneySale
			if (localName.equals("amountNoTax")) {
				moneyCount.setAmountNoTax(currentValue);
			} else if (localName.equals("amountTax")) {
				moneyCount.setAmountTax(currentValue);
			} else if (localName.equals("tax")) {
				moneyCount.setTax(currentValue);
			} else if (localName.equals("vat")) {
				moneyCount.setVat(currentValue);
			} else if (localName.equals("amount")) {
				moneyCount.setAmount(currentValue);
			} else if (localName.equals("discountAmount")) {
				moneyCount.setDiscountAmount(currentValue);
			}
		} else if (localName.equals("stockModelId")) {
			saleItem.setId(currentValue);
		} else if (localName.equals("stockModelCode")) {
			saleItem.setCode(currentValue);
		} else if (localName.equals("stockModelName")) {
			saleItem.setName(currentValue);
		} else if (localName.equals("serviceId")) {
			saleItem.setServiceId(currentValue);
		} else if (localName.equals("telecomServiceId")) {
			saleItem.setTelecomServiceId(currentValue);
		} else if (localName.equals("stateId")) {
			saleItem.setStateId(currentValue);
		} else if (localName.equals("price")) {
			saleItem.setPrice(currentValue);
		} else if (localName.equals("quantity")) {
			saleItem.setQuantity(currentValue);
		} else if (localName.equals("quantityDial")) {
			saleItem.setQuantityDial(currentValue);
		} else if (localName.equals("quantityIssue")) {
			saleItem.setQuantityIssue(currentValue);
		} else if (localName.equals("stockTypeName")) {
			saleItem.setStockTypeName(currentValue);
		} else if (localName.equals("checkSerial")) {
			saleItem.setHaveSerial("1".equals(currentValue.trim())
					|| !saleItem.getOriginalSerialList().isEmpty());
		} else if (localName.equals("fromSerial")) {
			serial.setBegin(currentValue.trim());
		} else if (localName.equals("toSerial")) {
			serial.setEnd(currentValue.trim());
		} else if (localName.equals("lstSerial")) {
			saleItem.getOriginalSerialList().add(serial);
			saleItem.setHaveSerial(true);
		} else if (localName.equals("result")) {
			lstSaleItem.add(saleItem);
			saleItem = null;
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		if (currentElement) {
			currentValue = currentValue + new String(ch, start, length);
		}
	}
}
