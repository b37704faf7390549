/*
 * Describes one service item an organization offers: names, description, price, tax flag, item
 * type and id, category and industry. isMarketplace classifies the item by its type, and equals
 * and hashCode compare every field, so an instance used as a set element or map key must not be
 * changed while it is stored.
 */
package dranelio.services.common.response.objects.jobs;

import dranelio.services.common.response.objects.AbstractResponseObject;

public class OrganizationService extends AbstractResponseObject {
	/**
	 * Item type that marks a marketplace item; isMarketplace ignores case, so
	 * "marketplacelineitemtemplate" also counts.
	 */
	private static final String MARKETPLACE_LINE_ITEM_TEMPLATE = "MarketplaceLineItemTemplate";

	private String fullName;
	private String name;
	private String description;
	private double amount;
	private boolean taxable;
	private String serviceItemType;
	private int serviceItemId;
	private String categoryName;
	private int industryId;

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public boolean isTaxable() {
		return taxable;
	}

	public void setTaxable(boolean taxable) {
		this.taxable = taxable;
	}

	public String getServiceItemType() {
		return serviceItemType;
	}

	public void setServiceItemType(String serviceItemType) {
		this.serviceItemType = serviceItemType;
	}

	public int getServiceItemId() {
		return serviceItemId;
	}

	public void setServiceItemId(int serviceItemId) {
		this.serviceItemId = serviceItemId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public int getIndustryId() {
		return industryId;
	}

	public void setIndustryId(int industryId) {
		this.industryId = industryId;
	}

	/**
	 * False when serviceItemType is null, because equalsIgnoreCase returns false for null.
	 */
	public boolean isMarketplace() {
		return MARKETPLACE_LINE_ITEM_TEMPLATE.equalsIgnoreCase(serviceItemType);
	}
	

	/**
	 * Uses getClass, so a subclass instance never equals an OrganizationService, and it does not
	 * consult the superclass equals. Double.compare treats NaN as equal to itself and 0.0 as
	 * different from -0.0. Strings compare case-sensitively, so two items whose types differ only
	 * in case are unequal even though both report isMarketplace.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		OrganizationService that = (OrganizationService) o;

		if (Double.compare(that.amount, amount) != 0) return false;
		if (taxable != that.taxable) return false;
		if (serviceItemId != that.serviceItemId) return false;
		if (industryId != that.industryId) return false;
		if (fullName != null ? !fullName.equals(that.fullName) : that.fullName != null)
			return false;
		if (name != null ? !name.equals(that.name) : that.name != null) return false;
		if (description != null ? !description.equals(that.description) : that.description != null)
			return false;
		if (serviceItemType != null ? !serviceItemType.equals(that.serviceItemType) : that.serviceItemType != null)
			return false;
		// The double negation yields true when both categoryName values are null or equal.
		return !(categoryName != null ? !categoryName.equals(that.categoryName) : that.categoryName != null);

	}

	/**
	 * Mirrors equals field by field. The amount is hashed from its raw bits, with the upper 32
	 * bits XORed into the lower 32; Double.compare uses the same bit view, so amounts it treats as
	 * equal hash alike.
	 */
	@Override
	public int hashCode() {
		int result;
		long temp;
		result = fullName != null ? fullName.hashCode() : 0;
		result = 31 * result + (name != null ? name.hashCode() : 0);
		result = 31 * result + (description != null ? description.hashCode() : 0);
		temp = Double.doubleToLongBits(amount);
		result = 31 * result + (int) (temp ^ (temp >>> 32));
		result = 31 * result + (taxable ? 1 : 0);
		result = 31 * result + (serviceItemType != null ? serviceItemType.hashCode() : 0);
		result = 31 * result + serviceItemId;
		result = 31 * result + industryId;
		result = 31 * result + (categoryName != null ? categoryName.hashCode() : 0);
		return result;
	}
}
