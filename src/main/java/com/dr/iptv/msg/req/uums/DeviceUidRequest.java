/*
 * Request body describing the current device, filled once in the constructor from DeviceUtils and
 * a client-type constant.
 */
package com.dr.iptv.msg.req.uums;

import com.blankj.utilcode.util.DeviceUtils;
import com.brivetor.process.constant.ConstantKey;

public class DeviceUidRequest {

        private String devId;
        private String client;
        private String brand;
        private String model;

        public DeviceUidRequest(){
            // Values are read at construction time, so a later change on the device does not show
            // in an existing instance.
            this.devId = DeviceUtils.getUniqueDeviceId();
            this.client = ConstantKey.Client_Type;
            this.brand = DeviceUtils.getManufacturer();
            this.model = DeviceUtils.getModel();
        }

}
