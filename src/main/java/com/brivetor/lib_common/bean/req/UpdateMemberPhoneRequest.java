/*
 * Phone update body that pairs a member id with a phone number, both public.
 */
package com.brivetor.lib_common.bean.req;

public class UpdateMemberPhoneRequest {

    public String memberId;
    public String phoneNumber;
}
