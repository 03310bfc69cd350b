/*
 * Gathers everything a product detail view needs into one mutable object. Its lists hold the
 * recommendation labels, marketing labels, detail pictures, similar goods, attribute classes,
 * reviews, specifications and price steps. Scalar fields carry the name, short description,
 * source, type code, prices, the tariff rule text and the body text. Every field is set only
 * through its setter and read back unchanged, and nothing here checks or computes values. Fields
 * that were never set stay null.
 */
package valrilio.shop.com.hyshop.bean;

import java.util.List;

public class GoodsDetailBean {
	/**
	 * 商品推荐标签
	 */
	private List<LabelItemBean> labelList;
	/**
	 * 营销标签
	 */
	private List<AdvLabelBean> advLabelList;
	/**
	 * 商品详情图片列表
	 */
	private List<PicBean> picList;
	/**
	 * 商品推荐-同类精品
	 */
	private List<SimilarGoodsItemBean> similarList;
	/**
	 * 商品属性分类
	 */
	private List<AttrClassItemBean> attrClassList;

	/**
	 * 商品名称
	 */
	private String name;

	/**
	 * 商品简介
	 */
	private String shortDesc;
	/**
	 * 商品来源
	 */
	private String source;
	/**
	 * 商品类型（0, 易酒批，1 洋码头
	 */
	private String goodsType;
	/**
	 * 商品价格
	 */
	private String price;
	/**
	 * 商品原价
	 */
	private String marketPrice;
	/**
	 * 规则说明： 用来显示本品关税信息
	 */
	private String ruleInfo;
	/**
	 * 商品详情文本内容
	 */
	private String content;
	/**
	 * 评价列表
	 */
	private List<JudgeItemBean> judgeList;

	/**
	 * 规格
	 */
	private List<StandardItemBean> standardList;
	/**
	 * 价格阶梯
	 */
	private List<PriceItemBean> priceList;

	/**
	 * labelList is reachable through two accessor pairs: this pair and getLabel/setLabel below
	 * both read and write the same field. A value written through one pair is therefore what the
	 * other pair returns.
	 */
	public List<LabelItemBean> getLabelList() {
		return labelList;
	}

	public void setLabelList(List<LabelItemBean> labelList) {
		this.labelList = labelList;
	}

	public List<AdvLabelBean> getAdvLabelList() {
		return advLabelList;
	}

	public void setAdvLabelList(List<AdvLabelBean> advLabelList) {
		this.advLabelList = advLabelList;
	}

	public List<PicBean> getPicList() {
		return picList;
	}

	public void setPicList(List<PicBean> picList) {
		this.picList = picList;
	}

	public List<SimilarGoodsItemBean> getSimilarList() {
		return similarList;
	}

	public void setSimilarList(List<SimilarGoodsItemBean> similarList) {
		this.similarList = similarList;
	}

	public List<AttrClassItemBean> getAttrClassList() {
		return attrClassList;
	}

	public void setAttrClassList(List<AttrClassItemBean> attrClassList) {
		this.attrClassList = attrClassList;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	/**
	 * The type code is kept as a String, so code that checks it against the codes in the field
	 * comment has to compare text such as "0", not ints.
	 */
	public String getGoodsType() {
		return goodsType;
	}

	public void setGoodsType(String goodsType) {
		this.goodsType = goodsType;
	}

	/**
	 * Price and marketPrice are plain strings, so any arithmetic or comparison between them needs
	 * a parse first. No discount is computed from them here.
	 */
	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getMarketPrice() {
		return marketPrice;
	}

	public void setMarketPrice(String marketPrice) {
		this.marketPrice = marketPrice;
	}

	public String getRuleInfo() {
		return ruleInfo;
	}

	public void setRuleInfo(String ruleInfo) {
		this.ruleInfo = ruleInfo;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public List<JudgeItemBean> getJudgeList() {
		return judgeList;
	}

	public void setJudgeList(List<JudgeItemBean> judgeList) {
		this.judgeList = judgeList;
	}

	/**
	 * getLabel is an alias of getLabelList. For example, setLabel(list) followed by getLabelList()
	 * returns that same list.
	 */
	public List<LabelItemBean> getLabel() {
		return labelList;
	}

	public void setLabel(List<LabelItemBean> label) {
		this.labelList = label;
	}

	/**
	 * The specification list and the price steps are stored separately, and nothing in this class
	 * links a step to a specification.
	 */
	public List<StandardItemBean> getStandardList() {
		return standardList;
	}

	public void setStandardList(List<StandardItemBean> standardList) {
		this.standardList = standardList;
	}

	public List<PriceItemBean> getPriceList() {
		return priceList;
	}

	public void setPriceList(List<PriceItemBean> priceList) {
		this.priceList = priceList;
	}

	/**
	 * shortDesc sits apart from content. Setting one leaves the other unchanged.
	 */
	public String getShortDesc() {
		return shortDesc;
	}

	public void setShortDesc(String shortDesc) {
		this.shortDesc = shortDesc;
	}

}
