package com.jaltaren.ihome.beans.address;

import java.util.List;

/**
 * 最近选择
 */
public class Citys {
	//城市列表
	public List<String> citys;
}
