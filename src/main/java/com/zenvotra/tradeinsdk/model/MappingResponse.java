/*
 * Gson-mapped response pairing a model id with a map from string keys to ordered lists of test
 * flow items. Each item carries four strings: assessment type, test type, flow group and campaign
 * tags. Any absent key leaves that field, or the whole map, null.
 */
package com.zenvotra.tradeinsdk.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class MappingResponse {

    @SerializedName("model_id")
    private String modelId;

    /**
     * Keys are the field names of the JSON object. Gson's default Map keeps them in the order they
     * appear in the JSON.
     */
    @SerializedName("mapping")
    private Map<String, List<TestFlowItem>> mapping;

    public String getModelId() {
        return modelId;
    }

    public Map<String, List<TestFlowItem>> getMapping() {
        return mapping;
    }

    public static class TestFlowItem {
        @SerializedName("assessment_type")
        private String assessmentType;

        @SerializedName("test_type")
        private String testType;

        @SerializedName("flow_group")
        private String flowGroup;

        @SerializedName("campaign_tags")
        private String campaignTags;

        public String getAssessmentType() {
            return assessmentType;
        }

        public String getTestType() {
            return testType;
        }

        public String getFlowGroup() {
            return flowGroup;
        }

        public String getCampaignTags() {
            return campaignTags;
        }
    }
}
