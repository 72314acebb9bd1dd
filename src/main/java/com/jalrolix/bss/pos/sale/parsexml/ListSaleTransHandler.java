package com.jalrolix.bss.pos.sale.parsexml;

import com.jalrolix.bss.pos.commons.CommonOutput;
import com.jalrolix.bss.pos.sale.object.SaleTrans;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads sale transactions. A return element starts a new output and list, and each result element
 * is one SaleTrans.
 */
public class ListSaleTransHandler extends DefaultHandler {
	Boolean currentElement = false;
	String currentValue = "";
	CommonOutput item = null;
	SaleTrans saleTrans;
	List<SaleTrans> lstSaleTrans;

	public CommonOutput getItem() {
		return item;
	}

	public List<SaleTrans> getListSaleTrans() {
		return lstSaleTrans;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		currentElement = true;
		currentValue = "";
		if (localName.equals("return")) {
			item = new CommonOutput();
			lstSaleTrans = new ArrayList<SaleTrans>();
		} else if (localName.equals("result")) {
			saleTrans = new SaleTrans();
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
		} else if (localName.equals("saleTransId")) {
			saleTrans.setSaleTransId(currentValue);
		} else if (localName.equals("saleTransCode")) {
			saleTrans.setSaleTransCode(currentValue);
		} else if (localName.equals("saleTransName")) {
			saleTrans.setSaleTransName(currentValue);
		} else if (localName.equals("saleTransDate")) {
			saleTrans.setSaleTransDate(currentValue);
		} else if (localName.equals("saleTransType")) {
			saleTrans.setSaleTransType(currentValue);
		} else if (localName.equals("saleTransTypeName")) {
			saleTrans.setSaleTransTypeName(currentValue);
		} else if (localName.equals("saleTransStatus")) {
			saleTrans.setSaleTransStatus(currentValue);
		} else if (localName.equals("invoiceNumber")) {
			saleTrans.setInvoiceNumber(currentValue);
		} else if (localName.equals("isdn")) {
			saleTrans.setIsdn(currentValue);
		} else if (localName.equals("contractNo")) {
			saleTrans.setContractNo(currentValue);
		} else if (localName.equals("staffCode")) {
			saleTrans.setStaffCode(currentValue);
		} else if (localName.equals("staffName")) {
			saleTrans.setStaffName(currentValue);
		} else if (localName.equals("custName")) {
			saleTrans.setCustName(currentValue);
		} else if (localName.equals("amountNotTax")) {
			saleTrans.setAmountNotTax(currentValue);
		} else if (localName.equals("tax")) {
			saleTrans.setTax(currentValue);
		} else if (localName.equals("amountTax")) {
			saleTrans.setAmountTax(currentValue);
		} else if (localName.equals("discount")) {
			saleTrans.setDiscount(currentValue);
		} else if (localName.equals("serviceId")) {
			saleTrans.setServiceId(currentValue);
		} else if (localName.equals("serviceName")) {
			saleTrans.setServiceName(currentValue);
		} else if (localName.equals("result")) {
			lstSaleTrans.add(saleTrans);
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
