package com.brabebex.android.pojo;

/**
 * Holds the default field arrays for the 5101, 5102, 3201 and 3202 messages. The getters return
 * the live arrays, not copies, so a caller that edits an element changes it for every later
 * reader.
 */
public class BaowenData {

	/**
	 * Has nineteen fields. Index 1 holds the transaction code, and index 17 starts as an empty
	 * string.
	 */
	private String []get5101 = {
			"0000",
			"5101",
			"05",
			"00000000000000",
			"00",
			"0000",
			"000000",
			"0000",
			"00",
			"00000000000000000000",
			"00",
			"000000000000",
			"0000000000000000",
			"000000000000",
			"00000000",
			"00000000000000",
			"0",
			"",
			"0000000000",
	};
	/**
	 * Same layout as get5101; only the code at index 1 differs.
	 */
	private String []get5102 = {
			"0000",
			"5102",
			"05",
			"00000000000000",
			"00",
			"0000",
			"000000",
			"0000",
			"00",
			"00000000000000000000",
			"00",
			"000000000000",
			"0000000000000000",
			"000000000000",
			"00000000",
			"00000000000000",
			"0",
			"",
			"0000000000",
	};
	public String[] getGet5101() {
		return get5101;
	}
	public void setGet5101(String[] get5101) {
		this.get5101 = get5101;
	}
	public String[] getGet5102() {
		return get5102;
	}
	public void setGet5102(String[] get5102) {
		this.get5102 = get5102;
	}
	
	/**
	 * Has thirty-two fields, in the order the inline comments give. The time field holds the
	 * literal text YYYYMMDDhhmmss, not a time.
	 */
	private String []_3201 = {
			"0000",//信息类别（LI）  
			"3201",//交易代码（TC）  
			"01",//应用版本号(ASV) 
			"YYYYMMDDhhmmss",//交易时间(DT) 
			"10",//业务类型（BT）  
			"0000",//城市代码(CT)  
			"000000", //区域代码(DR)  
			"0000",//运营商代码(OP)  
			"0",//消费标识(CI)  
			"00",//卡应用类型（CAT） 
			"00000000000000000000",//SIM卡号（SIMNO） 
			"00000000",//SIM卡交易序列号（SEQNO） 
			"0000000000",//民生银行卡卡号（CCCARDID）  
			"00",//发卡行代码（CB）  
			"000000000000",//卡里额（BA）   
			"000000000",//SIM卡日志计数器（LC）
			"0000000000000000",//交易类型（RT）
			"02",//脱机交易类型（TT）  
			"00000000000000000000",//城市交易号（TXN） 
			"0000000000000000000000000000000000000000000000000000000000000000",//城市交易密文（TAC.TAC2.TAC3.TAC4）
			"00000000000000000000",//SAM卡号（SAMDN） 
			"00000000000000000000",//SAM卡充值计数器（SAMRC）
			"00000000",//TRSR 
			"000000",//TMOC 
			"00000000",//init卡数据 
			"00000000",//终端随机数（TRNDN） 
			"00000000",//伪随机数（RN） 
			"00000000",//伪随机数（RN） 
			"00000000",//卡返回数据 
			"00000000",//卡返回数据 
			"",//状态 
			"0000000000",//终端号（DN）  
	};
	/**
	 * Identical to _3201 except for the transaction code 3202 at index 1.
	 */
	private String []_3202 = {
			"0000",//信息类别（LI）  
			"3202",//交易代码（TC）  
			"01",//应用版本号(ASV) 
			"YYYYMMDDhhmmss",//交易时间(DT) 
			"10",//业务类型（BT）  
			"0000",//城市代码(CT)  
			"000000", //区域代码(DR)  
			"0000",//运营商代码(OP)  
			"0",//消费标识(CI)  
			"00",//卡应用类型（CAT） 
			"00000000000000000000",//SIM卡号（SIMNO） 
			"00000000",//SIM卡交易序列号（SEQNO） 
			"0000000000",//民生银行卡卡号（CCCARDID）  
			"00",//发卡行代码（CB）  
			"000000000000",//卡里额（BA）   
			"000000000",//SIM卡日志计数器（LC）
			"0000000000000000",//交易类型（RT）
			"02",//脱机交易类型（TT）  
			"00000000000000000000",//城市交易号（TXN） 
			"0000000000000000000000000000000000000000000000000000000000000000",//城市交易密文（TAC.TAC2.TAC3.TAC4）
			"00000000000000000000",//SAM卡号（SAMDN） 
			"00000000000000000000",//SAM卡充值计数器（SAMRC）
			"00000000",//TRSR 
			"000000",//TMOC 
			"00000000",//init卡数据 
			"00000000",//终端随机数（TRNDN） 
			"00000000",//伪随机数（RN） 
			"00000000",//伪随机数（RN） 
			"00000000",//卡返回数据 
			"00000000",//卡返回数据 
			"",//状态 
			"0000000000",//终端号（DN）  
	};
	public String[] get_3201() {
		return _3201;
	}
	public void set_3201(String[] _3201) {
		this._3201 = _3201;
	}
	public String[] get_3202() {
		return _3202;
	}
	public void set_3202(String[] _3202) {
		this._3202 = _3202;
	}	

}
