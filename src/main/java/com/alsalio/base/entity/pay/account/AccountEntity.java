/*
 * Serializable snapshot of a payment account: total, frozen, term, guarantee, withdrawable and
 * credit amounts as ints, support and signing flags, status strings and the bound bank card. An
 * int holds at most 2147483647 fen, that is 21,474,836.47 yuan.
 */
package com.alsalio.base.entity.pay.account;

import java.io.Serializable;

public class AccountEntity implements Serializable{
	/**
	 * 往来账本钱包总余额
	 */
	public int totalAmount;
	/**
	 * 冻结金额
	 */
	public int frozeAmount;
	/**
	 * 往来账本余额,单位分
	 */
	public int termAmount;
	/**
	 * 担保支付余额，单位分
	 */
	public int warrantPayAmount;
	/**
	 * 赊销启用状态
	 */
	public String creditAccountStatus;
	/**
	 * 是否已经成功签约，合约状态是否正常
	 */
	public String status;

	/**
	 * 是否支持往来账持
	 */
	public boolean supportAccountTerm;
	/**
	 * 是否支持担保支付
	 */
	public boolean supportDedicated;
	/**
	 * 担保支付签约状态
	 */
	public boolean warrantPayIsAvailable;
	/**
	 * 可提现金额 单位（分）
	 */
	public int canWithdrawAmount;

	/**
	 * 是否支持赊销
	 */
	public boolean supportCreditAccount;

	/**
	 * 赊销剩余可用余额
	 */
	public int creditAvailAmount;

	/**
	 * 赊销总额
	 */
	public int creditTotalAmount;
	/**
	 * 绑定的银行卡
	 */
	public BankCardEntity bankCard;
}
