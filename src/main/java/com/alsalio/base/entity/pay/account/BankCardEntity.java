package com.alsalio.base.entity.pay.account;

import java.io.Serializable;

/**
 * Referenced from AccountEntity.bankCard, so it has to stay Serializable with it.
 */
public class BankCardEntity implements Serializable{
	public String bankName;		//银行名称
	public String bankCardNumber; 		//银行卡号
	public int status;   //状态  提示是否被冻结
//	bankCardState 1表示：正常   2表示：冻结  3 表示：为绑定银行卡
	public String bankAccount;   // 银行卡的户名
	public String bankLogo;   //银行卡logo地址
}
