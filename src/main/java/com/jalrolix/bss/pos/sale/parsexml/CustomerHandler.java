/*
 * SAX handler that turns a response into a status object and a list of customers. Each result
 * element starts a new customer, the text of each child tag is stored into the field named by that
 * tag, and the result end tag appends the customer to the list. The three date tags go through a
 * shared conversion helper; the rest stay text. The list is created with the handler and never
 * reset, so an instance reused for a second parse keeps the customers from the first.
 */
package com.jalrolix.bss.pos.sale.parsexml;

import com.jalrolix.bss.pos.commons.CommonOutput;
import com.jalrolix.bss.pos.commons.CommonUtils;
import com.jalrolix.bss.pos.sale.object.Customer;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class CustomerHandler extends DefaultHandler {
	Boolean currentElement = false;
	String currentValue = "";
	CommonOutput item = null;
	Customer cusItem = null;
	// list item moi
	private ArrayList<Customer> itemsList = new ArrayList<Customer>();

	public CustomerHandler() {

	}

	public CommonOutput getItem() {
		return item;
	}

	public List<Customer> getCustomerList() {
		return itemsList;
	}

	// start parsing
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		currentElement = true;
		currentValue = "";

		// Only return and result create objects; every other start tag just clears the text
		// buffer.
		if (localName.equals("return")) {
			item = new CommonOutput();
		} else if (localName.equals("result")) {
			cusItem = new Customer();
		}

	}

	// end element
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		currentElement = false;

		if (localName.equalsIgnoreCase("errorCode")) {
			item.setErrorCode(currentValue);
		} else if (localName.equalsIgnoreCase("description")) {
			item.setDescription(currentValue);
			// custId
		} else if (localName.equals("custId")) {
			cusItem.setCustId(currentValue);
			// name
		} else if (localName.equals("name")) {
			cusItem.setName(currentValue);
		} else if (localName.equals("birthDate")) {
			// birthDate, idIssueDate and idExpireDate are the only values converted; what text
			// they accept is decided by CommonUtils.convertDate.
			cusItem.setBirthDate(CommonUtils.convertDate(currentValue));
		}
		// sex
		else if (localName.equals("sex")) {
			cusItem.setSex(currentValue);
		}
		// busType
		else if (localName.equals("busType")) {
			cusItem.setBusType(currentValue);
		}
		// nation
		else if (localName.equals("nationality")) {
			cusItem.setNation(currentValue);
		}
		// idtype
		else if (localName.equals("idType")) {
			cusItem.setIdType(currentValue);
		}
		// idNo
		else if (localName.equals("idNo")) {
			cusItem.setIdNo(currentValue);
		}
		// idDate
		else if (localName.equals("idIssueDate")) {
			cusItem.setIdDAte(CommonUtils.convertDate(currentValue));
		}
		// idPlace
		else if (localName.equals("idIssuePlace")) {
			cusItem.setIdPlace(currentValue);
		}
		// address
		else if (localName.equals("address")) {
			cusItem.setAddress(currentValue);
		}
		// cityCode
		else if (localName.equals("province")) {
			cusItem.setCityCode(currentValue);
		}
		// serviceType
		else if (localName.equals("serviceType")) {
			cusItem.setServiceType(currentValue);
		}
		// districtCode
		else if (localName.equals("district")) {
			cusItem.setDistrictCode(currentValue);
		}
		// isdn
		else if (localName.equals("isdn")) {
			cusItem.setIsdn(currentValue);
		}

		// villageCode
		else if (localName.equals("precinct")) {
			cusItem.setVillageCode(currentValue);
		} else if (localName.equals("isDcom")) {
			cusItem.setIsDcom(currentValue);
		} else if (localName.equals("street")) {
			cusItem.setStreet(currentValue);
		} else if (localName.equals("streetName")) {
			cusItem.setStreetName(currentValue);
		} else if (localName.equals("streetBlock")) {
			cusItem.setStreetBlock(currentValue);
		} else if (localName.equals("streetBlockName")) {
			cusItem.setStreetBlockName(currentValue);
		} else if (localName.equals("home")) {
			cusItem.setHome(currentValue);
		} else if (localName.equals("idExpireDate")) {
			cusItem.setIdExpiredDate(CommonUtils.convertDate(currentValue));
		}
		// Ket qua item
		else if (localName.equalsIgnoreCase("result")) {
			itemsList.add(cusItem);
		}

	}

	// read text
	public void characters(char[] ch, int start, int length)
			throws SAXException {

		if (currentElement) {
			currentValue = currentValue + new String(ch, start, length);
		}

	}
}
